package com.pridalio.android.logncrash.internal;

/**
 * Error of the log-and-crash package; the title is put in front of the message.
 */
public class NeloException extends Exception {

    public NeloException(String message) {
        super(message);
    }

    public NeloException(String title, String message) {
        super(title + message);
    }
}
