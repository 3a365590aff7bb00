package com.cynovio.android.push;

import androidx.annotation.Nullable;

/**
 * Result of a push request: the push server's result code and message, or one of the client codes
 * below (negative) when the request did not get a valid answer.
 */
public final class PushResult {
    static final int SUCCESS = 0;
    static final int NOT_INITIALIZED = -1;
    static final int NETWORK_ERROR = -2;
    static final int RESPONSE_ERROR = -3;

    private final boolean success;
    private final int code;
    private final String message;

    PushResult(boolean success, int code, @Nullable String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    static PushResult failure(int code, String message) {
        return new PushResult(false, code, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushResult{success=" + success + ", code=" + code + ", message=" + message + "}";
    }
}
