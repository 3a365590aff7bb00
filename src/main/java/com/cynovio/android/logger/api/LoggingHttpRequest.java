/*
 * Serializes a LoggingRequest's list of maps into a JSON array body at construction time. It then
 * hands that body to the HTTP layer as a POST with a JSON content type and 5-second timeouts. Each
 * map becomes one JSON object, with its keys trimmed and spaces turned into underscores.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.http.HttpRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging http request.
 */
class LoggingHttpRequest implements HttpRequest {

    private final URL url;
    private final String body;

    LoggingHttpRequest(LoggingRequest request) throws JSONException {
        url = request.getUrl();
        // The body is built once, here, so an unserializable value makes construction fail with
        // JSONException.
        body = buildBody(request.getData());
    }

    private static String normalizeKey(String key) {
        return key.replace(' ', '_');
    }

    private String buildBody(List data) throws JSONException {
        JSONArray array = new JSONArray();
        Map cur;
        JSONObject curJson;
        for (Object o : data) {
            // Each entry must be a Map with String keys; anything else fails here with
            // ClassCastException.
            cur = (Map) o;
            curJson = toJsonObject(cur);

            array.put(curJson);
        }

        return array.toString();
    }

    private JSONObject toJsonObject(Map map) throws JSONException {
        JSONObject json = new JSONObject();

        // Map values under keys starting with '_' are flattened into the object afterwards.
        List headers = new ArrayList();

        Object key;
        Object value;
        for (Object o : map.keySet()) {
            key = o;
            value = map.get(key);

            // Only a Map value under a non-empty key that starts with '_' is deferred, and that
            // key itself is dropped. A non-map value under such a key is written directly.
            if (value instanceof Map && ((String) key).length() > 0 && ((String) key).charAt(0) == '_') {
                headers.add((Map) value);
            } else {
                // Trimming and normalizing can make two keys equal, for example "a b" and " a_b";
                // whichever comes later in iteration order wins.
                json.put(normalizeKey(((String) key).trim()), value);
            }
        }

        Map cur;
        for (Object header : headers) {
            cur = (Map) header;

            for (Object c : cur.keySet()) {
                key = c;

                String k = normalizeKey(((String) key).trim());
                // A flattened key never overwrites an existing one: a nested "level" next to a
                // top-level "level" is stored as "reserved_level".
                if (json.has(k)) {
                    k = "reserved_" + k;
                }

                json.put(k, cur.get(key));
            }
        }

        return json;
    }

    @Override
    @Nullable
    public String getBody() {
        return body;
    }

    @Override
    @Nullable
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        return map;
    }

    @Override
    @NonNull
    public String getMethod() {
        return "POST";
    }

    @Override
    @NonNull
    public URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .putOpt("url", url)
                    .putOpt("body", new JSONArray(body))
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    @Override
    public int getConnectTimeout() {
        return 5000;
    }

    @Override
    public int getReadTimeout() {
        return 5000;
    }
}
