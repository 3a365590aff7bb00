/*
 * Holds one parsed answer and is filled once by its constructor. PaycoHttpResponseFactory sets
 * data only when isSuccessful is true and a data part exists, so a failed call still carries its
 * code and message but has null data.
 */
package com.pridalio.android.paycoid.http.api.result;

/**
 * A server answer: its result code and message and the data read from it.
 */
public class ApiResult<T> {
    private final boolean successful;
    private final int resultCode;
    private final String resultMessage;
    private final T data;

    public ApiResult(boolean successful, int resultCode, String resultMessage, T data) {
        this.successful = successful;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.data = data;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getData() {
        return data;
    }
}
