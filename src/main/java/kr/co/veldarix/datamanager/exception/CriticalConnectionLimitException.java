/*
 * Checked exception that the request wrappers throw from preParseNetworkResponse when the request
 * URL contains the configured limit URL; they wrap it in a Volley ParseError. The constructors
 * mirror those of Exception.
 */
package kr.co.veldarix.datamanager.exception;

public class CriticalConnectionLimitException extends Exception {
    public CriticalConnectionLimitException() {
        super();
    }

    public CriticalConnectionLimitException(String detailMessage) {
        super(detailMessage);
    }

    public CriticalConnectionLimitException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CriticalConnectionLimitException(Throwable throwable) {
        super(throwable);
    }
}
