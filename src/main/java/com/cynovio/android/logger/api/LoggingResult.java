package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging result.
 */
public class LoggingResult {

    /**
     * A result code: The request was processed successfully.
     */
    public static final int RESULT_OK = 0;

    /**
     * A result code: Network connection error.
     */
    public static final int RESULT_NETWORK_CONNECTION_ERROR = 1;

    /**
     * A result code: Network response is wrong.
     */
    public static final int RESULT_NETWORK_RESPONSE_ERROR = 2;

    /**
     * A result code: Developer error.
     */
    public static final int RESULT_DEVELOPER_ERROR = 9;

    private final int code;
    private final String message;
    /**
     * Raw map held by reference and may be null. getExtras hands the same map out.
     */
    private final Map extras;

    LoggingResult(int code, String message) {
        this(code, message, null);
    }

    /**
     * Creates a new logging result.
     *
     * @param resultCode A resultCode.
     * @param message    A string message. Detailed logging string.
     * @param extras     Extra information.
     */
    LoggingResult(int resultCode, String message, Map extras) {
        code = resultCode;
        this.message = message;
        this.extras = extras;
    }

    /**
     * Returns a status code.
     *
     * @return A status code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns a extras.
     *
     * @return Extras map.
     */
    @Nullable
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Returns a message.
     *
     * @return A detailed string message.
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * Returns the string which matching the key.
     *
     * @param key A key to find the matching value.
     * @return A result string. If not found, null. If {@code extras} is null, null.
     */
    @Nullable
    public String getStringExtra(@NonNull String key) {
        // Null extras, a missing key and a non-String value all give null, so callers cannot tell
        // them apart.
        if (extras == null) {
            return null;
        }

        Object value = extras.get(key);
        if (value instanceof String) {
            return (String) value;
        }

        return null;
    }

    /**
     * Returns whether failure.
     *
     * @return {@code true} if failure, {@code false} otherwise.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Returns whether success.
     *
     * @return {@code true} if success, {@code false} otherwise.
     */
    public boolean isSuccess() {
        // Only RESULT_OK counts as success. Every other code, including ones not declared here, is
        // a failure.
        return (code == RESULT_OK);
    }

    @Override
    @NonNull
    public String toString() {
        // Output is indented by two spaces. A null message or null extras are left out rather than
        // written as null.
        try {
            return new JSONObject()
                    .put("code", code)
                    .putOpt("message", message)
                    .putOpt("extras", extras != null ? new JSONObject(extras) : null)
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            // Falls back to Object.toString when building the JSON fails.
            return super.toString();
        }
    }
}
