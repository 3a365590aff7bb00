/*
 * Mutable error descriptor that pairs an ErrorType category with the Throwable behind it; both
 * fields stay null until their setters are called.
 */
package kr.co.veldarix.datamanager.dto;

public class ResponseError {

    /**
     * Failure categories, ranging from IO and decoding problems to the critical connection limit.
     */
    public enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN,
        NEED_NETWORK_CONNECT,
        CRITICAL_CONNECTION_LIMIT,
    }

    private ErrorType errorType;
    private Throwable throwable;

    public ErrorType getErrorType() {
        return errorType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
