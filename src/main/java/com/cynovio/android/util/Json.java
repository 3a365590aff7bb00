/*
 * Converts org.json trees to plain Java maps and lists and back, recursing into nested objects and
 * arrays. A Json wraps either a JSONObject, for toMap, or a collection, for toJsonArray, and JSON
 * null and Java null are swapped at each level.
 */
package com.cynovio.android.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into plain maps and lists and back, nested values included.
 */
public final class Json {
    private final Object value;

    public Json(@NonNull JSONObject json) {
        value = json;
    }

    public Json(@NonNull Collection<?> list) {
        value = list;
    }

    @NonNull
    public Map<String, Object> toMap() throws JSONException {
        // Only valid on a Json built from a JSONObject; on one built from a collection the cast
        // throws ClassCastException, and toJsonArray has the reverse rule.
        return toMap((JSONObject) value);
    }

    @NonNull
    public JSONArray toJsonArray() throws JSONException {
        return toJsonArray((Collection<?>) value);
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    /**
     * Traces e.g. {"a":[1,{"b":null}]} to {a=[1,{b=null}]}: objects become maps, arrays become
     * lists, JSONObject.NULL becomes null, and other values pass through.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static JSONArray toJsonArray(Collection<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(toJson(item));
        }
        return array;
    }

    private static Object toJson(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become text through String.valueOf, so an Integer key 7 becomes "7" and a
                // null key becomes "null".
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            return toJsonArray((Collection<?>) value);
        }
        // Strings, numbers, booleans and any other object go in unchanged; null becomes
        // JSONObject.NULL.
        return value == null ? JSONObject.NULL : value;
    }
}
