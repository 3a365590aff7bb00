/*
 * Checked exception that carries a LoggingResult. Every constructor funnels into the last one,
 * which uses the result's message as the exception message. Callers read back the code or the
 * whole result.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Exception thrown when a logging request fails.
 */
public class LoggingException extends Exception {

    private static final long serialVersionUID = -2188994403873386696L;

    @NonNull
    private final LoggingResult mResult;

    LoggingException(int resultCode, @Nullable String message, @Nullable Throwable cause) {
        // Only the package-private constructors can attach an underlying cause; the public one has
        // none.
        this(new LoggingResult(resultCode, message), cause);
    }

    public LoggingException(int resultCode, @Nullable String message) {
        this(new LoggingResult(resultCode, message));
    }

    LoggingException(@NonNull LoggingResult result) {
        this(result, null);
    }

    LoggingException(@NonNull LoggingResult result, @Nullable Throwable cause) {
        super(result.getMessage(), cause);

        mResult = result;
    }

    public int getCode() {
        return mResult.getCode();
    }

    @NonNull
    public LoggingResult getResult() {
        return mResult;
    }
}
