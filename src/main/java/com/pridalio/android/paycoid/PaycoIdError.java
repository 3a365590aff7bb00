package com.pridalio.android.paycoid;

/**
 * Error handed to the listeners: a result code (0 when there is none), a message and, for
 * server answers, a detail.
 */
public class PaycoIdError {
    private int resultCode;
    private String message;
    private String detail;

    public PaycoIdError(String message) {
        this.message = message;
    }

    public static PaycoIdError makePaycoApiResponseFail(int resultCode, String resultMessage) {
        PaycoIdError error = new PaycoIdError(resultMessage);
        error.resultCode = resultCode;
        return error;
    }

    public static PaycoIdError makePaycoLoginError(int resultCode, String resultMessage, String detail) {
        PaycoIdError error = makePaycoApiResponseFail(resultCode, resultMessage);
        error.detail = detail;
        return error;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
