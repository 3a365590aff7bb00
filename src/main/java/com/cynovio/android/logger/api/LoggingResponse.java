/*
 * Parses a server reply body into a success flag, a result code and a message, all read from its
 * "header" object, plus per-record results when the reply is successful. The whole JSON root is
 * kept for toString. A missing or mistyped field throws JSONException from the constructor, which
 * DefaultLoggingExecutor reports as a developer error.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.Nullable;

import com.cynovio.android.util.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging response.
 */
public class LoggingResponse {

    private final JSONObject root;

    private final boolean success;
    private final int resultCode;
    private final String resultMessage;
    /**
     * Stays null when the header reports failure, and getResults then returns null.
     */
    private List results;

    LoggingResponse(String body) throws JSONException {
        root = new JSONObject(body);

        JSONObject header = root.getJSONObject("header");

        success = header.getBoolean("isSuccessful");
        resultCode = header.getInt("resultCode");
        resultMessage = header.getString("resultMessage");

        // Results are read only on success, so a failed reply needs no "body" section.
        if (success) {
            results = parseResults(root);
        }
    }

    private static List parseResults(JSONObject data) throws JSONException {
        // Expected shape: body.data.resultList, an array of objects that each have an int
        // resultCode and a string resultMessage.
        JSONArray array = data.getJSONObject("body").getJSONObject("data").getJSONArray("resultList");

        List list = new ArrayList();

        JSONObject obj;
        int resultCode;
        String resultMessage;
        for (int i = 0; i < array.length(); i++) {
            obj = array.getJSONObject(i);

            resultCode = obj.getInt("resultCode");
            resultMessage = obj.getString("resultMessage");
            // The whole record, resultCode and resultMessage included, also goes into the extras
            // map, so any additional fields can be read through getStringExtra.
            Map extra = new Json(obj).toMap();

            list.add(new LoggingResult(resultCode, resultMessage, extra));
        }

        return list;
    }

    /**
     * Returns the response result code.
     *
     * @return A response result code.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the response result message.
     *
     * @return A response result message.
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Returns the response results.
     *
     * @return Results if successful response, otherwise null.
     */
    @Nullable
    public List<LoggingResult> getResults() {
        return results;
    }

    /**
     * Returns whether is successful.
     *
     * @return True if successful, otherwise false.
     */
    public boolean isSuccessful() {
        return success;
    }

    @Override
    public String toString() {
        try {
            return root.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return root.toString();
        }
    }
}
