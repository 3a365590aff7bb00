/*
 * Stand-in for the PAYCO ID servers (a sign-in service) that the paycoid SDK, the app login
 * (paycoapplogin) and the login screens answering other apps call; base URLs are the settings
 * com_pridalio_android_paycoid_id_server_url / _api_gateway_url / _aid_log_url:
 * - id server /paycoid/id/oauth2.0/: the login pages (authorize, findId, findPassword: they sign
 *   in the member DEFAULT_MEMBER; join makes a new member of ApiHandler's members) answer with a redirect to
 *   redirect_uri?code=..&state=.. for a client the server knows; agreement records the terms
 *   agreement of a terms token it issued; token exchanges a code it issued to that client (once)
 *   for tokens and echoes the state; logout ends a token it issued to that client;
 * - API gateway /paycoid/api/: the member APIs (thirdParty, token/exchange, token/remove,
 *   onetimeCode/issue, onetimeCode/register) acting with the access_token header, and
 *   payco/friends/find_member_v2.json; a token it didn't issue gets returnCode "024";
 * - /paycoid/aid: the login tracking hit.
 * Its members are ApiHandler's (by PAYCO id), so a token it issued is that member's session at the
 * app API too. Everything is kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaycoIdHandler {
    public static final String ID = "/paycoid/id/oauth2.0/";
    public static final String API = "/paycoid/api/";

    /** The simple-login client of the SDK (PaycoIdConstants, both environments). */
    public static final String SIMPLE_CLIENT_ID = "YOUR_SIMPLE_LOGIN_ALPHA_CLIENT_ID";
    /** A service of PAYCO's own that uses the SDK. */
    public static final String CLIENT_ID = "paycoid-client";
    public static final String CLIENT_SECRET = "paycoid-secret";
    /** A third-party app that asks for a PAYCO login. */
    public static final String OTHER_CLIENT_ID = "other-app-client";
    /** The member the login pages sign in. */
    public static final String DEFAULT_MEMBER = "paycouser";

    /** Client id -> secret. */
    public static final Map<String, String> clients = new ConcurrentHashMap<>();
    public static final Set<String> thirdPartyClients = ConcurrentHashMap.newKeySet();
    /** "member|client" of every terms agreement. */
    public static final Set<String> agreements = ConcurrentHashMap.newKeySet();
    /** Codes of the login pages, tokens, terms tokens and one-time codes: value "member|client". */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    public static final Map<String, String> termsTokens = new ConcurrentHashMap<>();
    public static final Map<String, String> onetimeCodes = new ConcurrentHashMap<>();
    /** App login: nonce -> client the other device asked for; nonce -> one-time code bound to it. */
    public static final Map<String, String> appLoginNonces = new ConcurrentHashMap<>();
    public static final Map<String, String> appLoginCodes = new ConcurrentHashMap<>();
    public static final List<String> aidHits = new CopyOnWriteArrayList<>();

    static {
        reset();
    }

    /** Back to the server's first data. */
    public static void reset() {
        for (Map<String, String> map : List.of(clients, codes, tokens, termsTokens, onetimeCodes, appLoginNonces, appLoginCodes)) {
            map.clear();
        }
        thirdPartyClients.clear();
        agreements.clear();
        aidHits.clear();
        clients.put(SIMPLE_CLIENT_ID, "YOUR_SIMPLE_LOGIN_ALPHA_CLIENT_SECRET");
        clients.put("YOUR_SIMPLE_LOGIN_REAL_CLIENT_ID", "YOUR_SIMPLE_LOGIN_REAL_CLIENT_SECRET");
        clients.put(CLIENT_ID, CLIENT_SECRET);
        clients.put(OTHER_CLIENT_ID, "other-app-secret");
        thirdPartyClients.add(OTHER_CLIENT_ID);
    }

    public static void register(HttpServer http) {
        http.createContext(ID, PaycoIdHandler::id);
        http.createContext(API, PaycoIdHandler::api);
        http.createContext("/paycoid/aid", exchange -> {
            aidHits.add(exchange.getRequestURI().getRawQuery());
            StubServer.sendJson(exchange, "{}");
        });
    }

    /** What another device does to start an app login for a client: a nonce for its link. */
    public static String issueAppLoginNonce(String clientId) {
        String nonce = UUID.randomUUID().toString();
        appLoginNonces.put(nonce, clientId);
        return nonce;
    }

    /** A token as the server issues it, for a member already signed in to a client. */
    public static String issueToken(String member, String clientId) {
        String token = "at-" + UUID.randomUUID();
        tokens.put(token, member + "|" + clientId);
        return token;
    }

    private static void id(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(ID.length());
        Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
        switch (page) {
            case "authorize":
            case "findId":
            case "findPassword":
            case "join":
                loginPage(exchange, page, query);
                break;
            case "agreement":
                String grant = termsTokens.remove(String.valueOf(query.get("termsToken")));
                if (grant == null) {
                    StubServer.send(exchange, 400, "text/html; charset=utf-8", "<html><body>Unknown terms token</body></html>");
                    return;
                }
                agreements.add(grant);
                StubServer.redirect(exchange, query.get("redirect_uri") + "?serviceExtra=");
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

    /** Signs in (or, for join, signs up) a member for the client and sends the code back. */
    private static void loginPage(HttpExchange exchange, String page, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        if (clientId == null || !clients.containsKey(clientId) || query.get("redirect_uri") == null) {
            StubServer.send(exchange, 400, "text/html; charset=utf-8", "<html><body>Unknown client: " + clientId + "</body></html>");
            return;
        }
        String member = page.equals("join") ? ApiHandler.join() : DEFAULT_MEMBER;
        agreements.add(member + "|" + clientId);
        String code = "code-" + UUID.randomUUID();
        codes.put(code, member + "|" + clientId);
        StubServer.redirect(exchange, query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state"));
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
        JsonObject answer = new JsonObject();
        answer.addProperty("state", form.get("state"));
        answer.addProperty("access_token", issueToken(member, clientId));
        answer.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        answer.addProperty("expires_in", 3600);
        answer.addProperty("display_id", member);
        StubServer.sendJson(exchange, answer.toString());
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        String token = exchange.getRequestHeaders().getFirst("access_token");
        String grant = token == null ? null : tokens.get(token);
        if (path.equals("payco/friends/find_member_v2.json")) {
            StubServer.memberProfile(exchange, grant, exchange.getRequestHeaders().getFirst("client_id"));
            return;
        }
        Map<String, String> form = StubServer.params(StubServer.body(exchange));
        switch (path) {
            case "member/thirdParty":
                StubServer.thirdParty(exchange, form, clients, thirdPartyClients);
                return;
            case "member/token/remove":
                removeTokens(exchange, form);
                return;
            default:
                break;
        }
        if (grant == null) {
            StubServer.sendJson(exchange, StubServer.returnCode("024", "authentication failed").toString());
            return;
        }
        String member = grant.substring(0, grant.indexOf('|'));
        String target = String.valueOf(form.get("targetClientId"));
        if (!grant.endsWith("|" + form.get("clientId")) || !clients.containsKey(target)) {
            StubServer.sendJson(exchange, StubServer.returnCode("400", "token not of clientId, or unknown targetClientId").toString());
            return;
        }
        switch (path) {
            case "member/token/exchange":
                exchangeToken(exchange, form, member, target);
                break;
            case "member/onetimeCode/issue":
                JsonObject issued = StubServer.returnCode("0", "");
                issued.addProperty("onetimeCode", onetimeCode(member, target));
                StubServer.sendJson(exchange, issued.toString());
                break;
            case "member/onetimeCode/register":
                String nonce = String.valueOf(form.get("nonce"));
                if (!target.equals(appLoginNonces.get(nonce))) {
                    StubServer.sendJson(exchange, StubServer.returnCode("400", "no app login of that client for the nonce").toString());
                    return;
                }
                String code = onetimeCode(member, target);
                appLoginCodes.put(nonce, code);
                JsonObject registered = StubServer.returnCode("0", "");
                registered.addProperty("onetimeCode", code);
                StubServer.sendJson(exchange, registered.toString());
                break;
            default:
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        }
    }

    private static String onetimeCode(String member, String target) {
        String code = "otc-" + UUID.randomUUID();
        onetimeCodes.put(code, member + "|" + target);
        return code;
    }

    /** A simple login needs the member's agreement to the target's terms, else 430. */
    private static void exchangeToken(HttpExchange exchange, Map<String, String> form, String member, String target) throws IOException {
        if (!StubServer.clientOk(clients, form.get("clientId"), form.get("clientSecret"))) {
            StubServer.sendJson(exchange, StubServer.returnCode("401", "client secret does not match").toString());
            return;
        }
        JsonObject token = new JsonObject();
        JsonObject answer;
        if ("Y".equals(form.get("simpleLoginYn")) && !agreements.contains(member + "|" + target)) {
            String termsToken = "tt-" + UUID.randomUUID();
            termsTokens.put(termsToken, member + "|" + target);
            token.addProperty("Y".equals(form.get("thirdPartyYn")) ? "provisionToken" : "termsToken", termsToken);
            answer = StubServer.returnCode("430", "terms agreement needed");
        } else {
            token.addProperty("accessToken", issueToken(member, target));
            token.addProperty("refreshToken", "rt-" + UUID.randomUUID());
            token.addProperty("expiresIn", 3600);
            answer = StubServer.returnCode("0", "");
        }
        answer.add("token", token);
        StubServer.sendJson(exchange, answer.toString());
    }

    /** Revokes the listed tokens; "0" only when the server issued every one of them. */
    private static void removeTokens(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonElement list = JsonParser.parseString(String.valueOf(form.get("tokenList")));
        boolean allKnown = list.isJsonArray() && list.getAsJsonArray().size() > 0;
        for (JsonElement token : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            allKnown &= tokens.remove(token.getAsString()) != null;
        }
        StubServer.sendJson(exchange, (allKnown ? StubServer.returnCode("0", "") : StubServer.returnCode("404", "unknown token in list")).toString());
    }
}
