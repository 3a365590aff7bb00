package com.cynovio.android.http;

import androidx.annotation.Nullable;

/**
 * Response filled by HttpClient: status code, status message and body text. Subclasses need a
 * public no-argument constructor, HttpClient creates them from their class.
 */
public class DefaultHttpResponse {
    private int code;
    private String message;
    private String body;

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    /**
     * True for a 2xx status.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    void set(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    @Override
    public String toString() {
        return "DefaultHttpResponse{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
