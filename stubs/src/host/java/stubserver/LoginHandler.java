/*
 * Stand-in for the PAYCO login server of the paycologin SDK (a sign-in service) that the app logs
 * in and out with; base URLs are the settings com_pridalio_android_paycologin_id_server_url_* and
 * _api_gateway_url_* (both environments):
 * - id server /paycologin/id/oauth2.0/: authorize signs in the member MEMBER (join signs up a new
 *   one) for a client it knows and sends the browser back to redirect_uri?code=..&state=.. with a
 *   one-time code (an unknown client gets redirect_uri?error=..); token exchanges a code it handed
 *   out to that client, once, for tokens and echoes the state; logout ends a token it issued to
 *   that client;
 * - API gateway /paycologin/api/payco/friends/find_member_v2.json: the profile of the member of a
 *   token it issued (headers client_id and access_token).
 * Everything is kept in memory.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginHandler {
    public static final String ID = "/paycologin/id/oauth2.0/";
    public static final String API = "/paycologin/api/";

    /** The app's client (payco_client_id / payco_client_secret). */
    public static final String CLIENT_ID = "tl-payco-client";
    public static final String CLIENT_SECRET = "tl-payco-secret";
    /** The member the login page signs in. */
    public static final String MEMBER = "tluser";

    /** Client id -> secret; member id -> name. */
    public static final Map<String, String> clients = new ConcurrentHashMap<>();
    public static final Map<String, String> members = new ConcurrentHashMap<>();
    /** Codes the login page handed out and tokens issued: value "member|client". */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Back to the server's first data. */
    public static void reset() {
        for (Map<String, String> map : List.of(clients, members, codes, tokens)) {
            map.clear();
        }
        clients.put(CLIENT_ID, CLIENT_SECRET);
        members.put(MEMBER, "Ticket User");
    }

    public static void register(HttpServer http) {
        http.createContext(ID, LoginHandler::id);
        http.createContext(API, LoginHandler::api);
    }

    private static void id(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(ID.length());
        switch (page) {
            case "authorize":
            case "join":
                loginPage(exchange, page, StubServer.params(exchange.getRequestURI().getRawQuery()));
                break;
            case "token":
                token(exchange, StubServer.params(StubServer.body(exchange)));
                break;
            case "logout":
                StubServer.logout(exchange, StubServer.params(StubServer.body(exchange)), clients, tokens);
                break;
            default:
                StubServer.send(exchange, 404, "text/plain", "no such page: " + page);
        }
    }

    private static void loginPage(HttpExchange exchange, String page, Map<String, String> query) throws IOException {
        String redirectUri = query.get("redirect_uri");
        if (redirectUri == null) {
            StubServer.send(exchange, 400, "text/html; charset=utf-8", "<html><body>No redirect_uri</body></html>");
            return;
        }
        String clientId = query.get("client_id");
        if (clientId == null || !clients.containsKey(clientId)) {
            StubServer.redirect(exchange, redirectUri + "?error=unauthorized_client&error_description=unknown%20client&state=" + query.get("state"));
            return;
        }
        String member = MEMBER;
        if (page.equals("join")) {
            member = "member" + (members.size() + 1);
            members.put(member, "New Member " + members.size());
        }
        String code = "code-" + UUID.randomUUID();
        codes.put(code, member + "|" + clientId);
        StubServer.redirect(exchange, redirectUri + "?code=" + code + "&state=" + query.get("state"));
    }

    private static void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        String grant = codes.get(String.valueOf(form.get("code")));
        if (!"authorization_code".equals(form.get("grant_type")) || !StubServer.clientOk(clients, clientId, form.get("client_secret"))
                || grant == null || !grant.endsWith("|" + clientId)) {
            StubServer.send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        codes.remove(form.get("code"));
        String member = grant.substring(0, grant.indexOf('|'));
        String accessToken = "at-" + UUID.randomUUID();
        tokens.put(accessToken, grant);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", form.get("state"));
        answer.addProperty("access_token", accessToken);
        answer.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("display_id", member);
        StubServer.sendJson(exchange, answer.toString());
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        if (!path.equals("payco/friends/find_member_v2.json")) {
            StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("access_token");
        String grant = token == null ? null : tokens.get(token);
        StubServer.memberProfile(exchange, grant, exchange.getRequestHeaders().getFirst("client_id"), members);
    }
}
