/*
 * Stand-in for the log-and-crash collector that ToastLog (com.pridalio.android.logncrash) sends to:
 * POST /v2/log takes one JSON event, keeps it in memory and answers with the success header the SDK
 * checks; GET /v2/<appKey>/logsconf serves that app key's log settings from memory.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogCollectorHandler implements HttpHandler {
    /** Every event the collector accepted, in order. */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The "result" of logsconf per app key. */
    public static final Map<String, JsonObject> settings = new ConcurrentHashMap<>();
    /** While true the collector is down: it answers 503 and keeps nothing. */
    public static volatile boolean unavailable;

    public static void register(HttpServer http) {
        http.createContext("/v2/", new LogCollectorHandler());
    }

    /** An app key's settings; a new key starts with log, session and crash on, insights off. */
    public static JsonObject settingsFor(String appKey) {
        return settings.computeIfAbsent(appKey, key -> {
            JsonObject result = new JsonObject();
            for (String kind : new String[] {"log", "session", "crash", "networkinsights"}) {
                JsonObject item = new JsonObject();
                item.addProperty("enable", !kind.equals("networkinsights"));
                result.add(kind, item);
            }
            result.getAsJsonObject("networkinsights").addProperty("urls", "[]");
            return result;
        });
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.equals("/v2/log") && exchange.getRequestMethod().equals("POST")) {
            collect(exchange);
        } else if (parts.length == 4 && parts[3].equals("logsconf")) {
            JsonObject root = new JsonObject();
            root.add("result", settingsFor(parts[2]));
            StubServer.sendJson(exchange, root.toString());
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        }
    }

    private static void collect(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        if (unavailable) {
            StubServer.send(exchange, 503, "application/json", header(false, 503, "collector unavailable"));
            return;
        }
        JsonObject event;
        try {
            event = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.send(exchange, 400, "application/json", header(false, 400, "not a JSON object"));
            return;
        }
        if (!event.has("projectName") || !event.has("body")) {
            StubServer.send(exchange, 400, "application/json", header(false, 400, "projectName and body are required"));
            return;
        }
        events.add(event);
        StubServer.sendJson(exchange, header(true, 0, "Success, " + events.size() + " events held"));
    }

    private static String header(boolean successful, int code, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("isSuccessful", successful);
        header.addProperty("resultCode", code);
        header.addProperty("resultMessage", message);
        JsonObject root = new JsonObject();
        root.add("header", header);
        return root.toString();
    }
}
