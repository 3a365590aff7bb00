/*
 * Stand-in for the push SDK's servers (com.cynovio, com.cyvirio):
 * - the push server (meta-data com.cynovio.sdk.push.serverUrl = /cloud-push):
 *   POST /cloud-push/v1/appkeys/<appKey>/tokens registers a device's token with its user and
 *   agreement (one record per app key and device id, so a new token replaces the old one);
 *   GET  /cloud-push/v1/appkeys/<appKey>/tokens?token=<token> answers the record of that token;
 *   an app key the server doesn't hold is refused;
 * - the page-view tracker of AMZLogEventAPI (meta-data CYVIRIO_TRACKER_URL = /mag/): keeps each
 *   posted form;
 * - the batch form of the log collector's POST /v2/log (a JSON array, as the logger API's
 *   LoggingClient sends it): one result per log in body.data.resultList. A single JSON event (the
 *   log-and-crash reporter's form) goes on to LogCollectorHandler unchanged.
 * Everything is kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushHandler {
    public static final String PUSH = "/cloud-push/v1/appkeys/";

    /** The app keys the push server serves (cloud_push_appkey). */
    public static final Set<String> appKeys = ConcurrentHashMap.newKeySet();
    /** Registered tokens by "appKey|deviceId". */
    public static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Every form the tracker received, in order. */
    public static final List<Map<String, String>> pageViews = new CopyOnWriteArrayList<>();
    /** Every log of a batch the collector accepted, in order. */
    public static final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    static {
        appKeys.add("tl-push-appkey");
    }

    public static void register(HttpServer http) {
        http.createContext(PUSH, PushHandler::push);
        http.createContext("/mag/", PushHandler::track);
        http.createContext("/v2/log", PushHandler::log);
    }

    private static void push(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(PUSH.length()).split("/");
        if (parts.length != 2 || !parts[1].equals("tokens")) {
            StubServer.send(exchange, 404, "text/plain", "no such path: " + exchange.getRequestURI().getPath());
            return;
        }
        String appKey = parts[0];
        if (!appKeys.contains(appKey)) {
            StubServer.sendJson(exchange, header(false, 40401, "unknown appkey: " + appKey).toString());
            return;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            registerToken(exchange, appKey);
        } else {
            String token = StubServer.params(exchange.getRequestURI().getRawQuery()).get("token");
            for (Map.Entry<String, JsonObject> entry : tokens.entrySet()) {
                if (entry.getKey().startsWith(appKey + "|") && entry.getValue().get("token").getAsString().equals(token)) {
                    StubServer.sendJson(exchange, answer(entry.getValue()));
                    return;
                }
            }
            StubServer.sendJson(exchange, header(false, 404, "no such token: " + token).toString());
        }
    }

    private static void registerToken(HttpExchange exchange, String appKey) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, header(false, 400, "not a JSON object").toString());
            return;
        }
        for (String field : new String[] {"pushType", "token", "deviceId"}) {
            if (!request.has(field) || request.get(field).getAsString().isEmpty()) {
                StubServer.sendJson(exchange, header(false, 400, field + " is required").toString());
                return;
            }
        }
        JsonObject record = request.deepCopy();
        record.addProperty("updateDateTime", System.currentTimeMillis());
        tokens.put(appKey + "|" + request.get("deviceId").getAsString(), record);
        StubServer.sendJson(exchange, answer(record));
    }

    private static String answer(JsonObject record) {
        JsonObject root = header(true, 0, "SUCCESS");
        root.add("token", record);
        return root.toString();
    }

    private static void track(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.params(StubServer.body(exchange));
        if (!exchange.getRequestMethod().equals("POST") || !form.containsKey("mid")) {
            StubServer.send(exchange, 400, "text/plain", "a POST form with mid is required");
            return;
        }
        pageViews.add(form);
        StubServer.send(exchange, 200, "text/plain", "OK " + pageViews.size());
    }

    private static void log(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        JsonElement element;
        try {
            element = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            element = null;
        }
        if (element == null || !element.isJsonArray()) {
            // a single event: the log-and-crash collector's own form
            exchange.setStreams(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), null);
            new LogCollectorHandler().handle(exchange);
            return;
        }

        JsonArray results = new JsonArray();
        for (JsonElement item : element.getAsJsonArray()) {
            JsonObject result = new JsonObject();
            if (item.isJsonObject() && item.getAsJsonObject().has("projectName") && item.getAsJsonObject().has("body")) {
                logs.add(item.getAsJsonObject());
                result.addProperty("resultCode", 0);
                result.addProperty("resultMessage", "Success");
            } else {
                result.addProperty("resultCode", 400);
                result.addProperty("resultMessage", "projectName and body are required");
            }
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("resultList", results);
        JsonObject bodyObject = new JsonObject();
        bodyObject.add("data", data);
        JsonObject root = header(true, 0, "Success");
        root.add("body", bodyObject);
        StubServer.sendJson(exchange, root.toString());
    }

    private static JsonObject header(boolean successful, int code, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("isSuccessful", successful);
        header.addProperty("resultCode", code);
        header.addProperty("resultMessage", message);
        JsonObject root = new JsonObject();
        root.add("header", header);
        return root;
    }
}
