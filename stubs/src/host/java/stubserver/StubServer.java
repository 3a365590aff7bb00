/*
 * Stand-in for the app's servers (app API, monitor, launching info, login server, push token
 * registration, log collector): one small local HTTP server on the JDK's com.sun.net.httpserver with
 * in-memory data. Every server URL setting of the app (string resources) points at
 * http://localhost:PORT; each area registers its paths in start().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** The port the app's URL settings name (res/values/urls.xml). */
    public static final int PORT = 18923;

    private static StubServer instance;

    public final HttpServer http;
    /** Every request seen, "METHOD path?query" followed by the body when there is one. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            instance = new StubServer(http);
            // each area's paths
            PushHandler.register(http);
            LogCollectorHandler.register(http);
            ApiHandler.register(http);
            PaycoIdHandler.register(http);
            MyPageHandler.register(http);
            LoginHandler.register(http);
            SmartTicketHandler.register(http);
            OthersHandler.register(http);
            http.start();
        }
        return instance;
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Query or form parameters. */
    public static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The app's envelope: {"result":{"code":..,"message":..},"data":..}. */
    public static String envelope(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("result", result);
        root.add("data", data);
        return new Gson().toJson(root);
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    /** Sends the app's envelope as JSON. */
    public static void sendEnvelope(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        sendJson(exchange, envelope(code, message, data));
    }

    /** Adds the request to requests: "METHOD path?query", then the body when there is one. */
    public static void record(HttpExchange exchange, String path, String query, String body) throws IOException {
        start().requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : "\n" + body));
    }

    /** A 302 to location, with a page linking there. */
    public static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/html; charset=utf-8",
                "<html><body><a href=\"" + location + "\">continue</a></body></html>");
    }

    /** Login servers: whether secret is that of clientId in clients (client id -> secret). */
    public static boolean clientOk(Map<String, String> clients, String clientId, String secret) {
        return clientId != null && secret != null && secret.equals(clients.get(clientId));
    }

    /** Login servers' answer: {"returnCode":..,"returnMessage":..}. */
    public static JsonObject returnCode(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", code);
        answer.addProperty("returnMessage", message);
        return answer;
    }

    /** Login servers' logout: ends a token (value "member|client") issued to the form's client. */
    public static void logout(HttpExchange exchange, Map<String, String> form, Map<String, String> clients,
                              Map<String, String> tokens) throws IOException {
        String clientId = form.get("client_id");
        String grant = tokens.get(String.valueOf(form.get("access_token")));
        if (!clientOk(clients, clientId, form.get("client_secret")) || grant == null || !grant.endsWith("|" + clientId)) {
            sendJson(exchange, returnCode("401", "unknown client or token").toString());
            return;
        }
        tokens.remove(form.get("access_token"));
        JsonObject answer = returnCode("0", "");
        JsonObject data = new JsonObject();
        data.addProperty("loginStatus", "0");
        answer.add("returnData", data);
        sendJson(exchange, answer.toString());
    }

    /** Login servers' member/thirdParty: whether the form's clientId, one of clients, is of a third party. */
    public static void thirdParty(HttpExchange exchange, Map<String, String> form, Map<String, String> clients,
                                  Set<String> thirdParties) throws IOException {
        if (!clients.containsKey(String.valueOf(form.get("clientId")))) {
            sendJson(exchange, returnCode("404", "unknown client").toString());
            return;
        }
        JsonObject answer = returnCode("0", "");
        answer.addProperty("thirdPartyYn", thirdParties.contains(form.get("clientId")) ? "Y" : "N");
        sendJson(exchange, answer.toString());
    }

    /** Login servers' find_member_v2.json: the profile of the member of grant when it is of clientId. */
    public static void memberProfile(HttpExchange exchange, String grant, String clientId) throws IOException {
        JsonObject header = new JsonObject();
        JsonObject root = new JsonObject();
        ApiHandler.Member owner = grant == null ? null : ApiHandler.paycoMember(grant.substring(0, grant.indexOf('|')));
        boolean ok = owner != null && grant.endsWith("|" + clientId);
        header.addProperty("isSuccessful", ok);
        header.addProperty("resultCode", ok ? 0 : 401);
        header.addProperty("resultMessage", ok ? "SUCCESS" : "invalid client or token");
        root.add("header", header);
        if (ok) {
            String id = grant.substring(0, grant.indexOf('|'));
            JsonObject member = new JsonObject();
            member.addProperty("id", id);
            member.addProperty("name", owner.memberName);
            JsonObject data = new JsonObject();
            data.add("member", member);
            root.add("data", data);
        }
        sendJson(exchange, root.toString());
    }
}
