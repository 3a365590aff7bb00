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
}
