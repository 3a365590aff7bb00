/*
 * Stand-in for the PAYCO login server of the paycologin SDK (a sign-in service) that the app logs
 * in and out with; base URLs are the settings com_pridalio_android_paycologin_id_server_url_* and
 * _api_gateway_url_* (both environments):
 * - id server /paycologin/id/oauth2.0/: authorize is a page where the person names the member who
 *   signs in (its PAYCO id, field "member"; an unknown one gets the page again) for a client it
 *   knows, and sends the browser back to redirect_uri?code=..&state=.. with a one-time code (an
 *   unknown client gets redirect_uri?error=..); join signs up a new member; token exchanges a code
 *   it handed out to that client, once, for tokens and echoes the state; logout ends a token it
 *   issued to that client;
 * - API gateway /paycologin/api/: payco/friends/find_member_v2.json, the profile of the member of a
 *   token it issued (headers client_id and access_token); member/thirdParty, whether a client it
 *   knows is a third party; member/token/onetimeCode, the PAYCO app's route: a one-time code it
 *   handed out to that client (the PAYCO app signs in on the same page), exchanged once for tokens.
 * Its members are ApiHandler's (by PAYCO id), so a token it issued is that member's session at the
 * app API. Everything is kept in memory.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginHandler {
    public static final String ID = "/paycologin/id/oauth2.0/";
    public static final String API = "/paycologin/api/";

    /** The app's client (payco_client_id / payco_client_secret). */
    public static final String CLIENT_ID = "tl-payco-client";
    public static final String CLIENT_SECRET = "tl-payco-secret";
    /** The PAYCO id of member 1001. */
    public static final String MEMBER = "tluser";

    /** Client id -> secret. */
    public static final Map<String, String> clients = new ConcurrentHashMap<>();
    /** Codes the login page handed out and tokens issued: value "member|client". */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Back to the server's first data. */
    public static void reset() {
        for (Map<String, String> map : List.of(clients, codes, tokens)) {
            map.clear();
        }
        clients.put(CLIENT_ID, CLIENT_SECRET);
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
        String member = page.equals("join") ? ApiHandler.join() : query.get("member");
        if (ApiHandler.paycoMember(member) == null) {
            signInPage(exchange, query, member == null ? "" : "<p>There is no member " + html(member) + ".</p>");
            return;
        }
        String code = "code-" + UUID.randomUUID();
        codes.put(code, member + "|" + clientId);
        StubServer.redirect(exchange, redirectUri + "?code=" + code + "&state=" + query.get("state"));
    }

    /** The sign-in form: its fields carry the query on, with the member to name. */
    private static void signInPage(HttpExchange exchange, Map<String, String> query, String notice) throws IOException {
        StringBuilder page = new StringBuilder("<html><body>" + notice + "<form method=\"get\" action=\"authorize\">");
        for (Map.Entry<String, String> field : query.entrySet()) {
            if (!field.getKey().equals("member")) {
                page.append("<input type=\"hidden\" name=\"").append(html(field.getKey()))
                        .append("\" value=\"").append(html(field.getValue())).append("\">");
            }
        }
        page.append("PAYCO ID <input name=\"member\"> <button>Log in</button></form></body></html>");
        StubServer.send(exchange, 200, "text/html; charset=utf-8", page.toString());
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** Takes back a code it handed out to the client whose secret this is: "member|client", or null. */
    private static String redeem(String code, String clientId, String secret) {
        String grant = codes.get(String.valueOf(code));
        if (!StubServer.clientOk(clients, clientId, secret) || grant == null || !grant.endsWith("|" + clientId)) {
            return null;
        }
        codes.remove(code);
        return grant;
    }

    private static String issue(String grant) {
        String accessToken = "at-" + UUID.randomUUID();
        tokens.put(accessToken, grant);
        return accessToken;
    }

    private static void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String grant = "authorization_code".equals(form.get("grant_type"))
                ? redeem(form.get("code"), form.get("client_id"), form.get("client_secret")) : null;
        if (grant == null) {
            StubServer.send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", form.get("state"));
        answer.addProperty("access_token", issue(grant));
        answer.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("display_id", grant.substring(0, grant.indexOf('|')));
        StubServer.sendJson(exchange, answer.toString());
    }

    /** The PAYCO app's one-time code, exchanged as the login page's code is. */
    private static void onetimeCode(HttpExchange exchange, Map<String, String> form) throws IOException {
        String grant = redeem(form.get("onetimeCode"), form.get("clientId"), form.get("clientSecret"));
        if (grant == null) {
            StubServer.sendJson(exchange, StubServer.returnCode("401", "unknown client or one-time code").toString());
            return;
        }
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", issue(grant));
        token.addProperty("refreshToken", "rt-" + UUID.randomUUID());
        token.addProperty("expiresIn", 3600);
        token.addProperty("displayId", grant.substring(0, grant.indexOf('|')));
        JsonObject answer = StubServer.returnCode("0", "");
        answer.add("token", token);
        StubServer.sendJson(exchange, answer.toString());
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        switch (path) {
            case "payco/friends/find_member_v2.json":
                String token = exchange.getRequestHeaders().getFirst("access_token");
                String grant = token == null ? null : tokens.get(token);
                StubServer.memberProfile(exchange, grant, exchange.getRequestHeaders().getFirst("client_id"));
                break;
            case "member/thirdParty":
                StubServer.thirdParty(exchange, StubServer.params(StubServer.body(exchange)), clients, Set.of());
                break;
            case "member/token/onetimeCode":
                onetimeCode(exchange, StubServer.params(StubServer.body(exchange)));
                break;
            default:
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        }
    }
}
