/*
 * Holds a numeric code and two texts, one raw message and one for showing the user. The Errors
 * constructor fills only the code and the String constructor only the texts. Whatever a
 * constructor skips stays 0 or null until a setter fills it.
 */
package com.pridalio.android.paycologin;

/**
 * Error handed to OnLoginListener / OnLogoutListener.onFail.
 */
public class PaycoLoginError {
    private int errorCode;
    private String errorMessage;
    private String displayMessage;

    public PaycoLoginError() {
    }

    public PaycoLoginError(String message) {
        errorMessage = message;
        // The same text serves as both the raw and the displayed message.
        displayMessage = message;
    }

    public PaycoLoginError(Errors errors) {
        errorCode = errors.getErrorCode();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
