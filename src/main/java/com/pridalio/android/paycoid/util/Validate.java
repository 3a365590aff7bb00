/*
 * Guard checks that throw IllegalArgumentException with the caller's message when a required value
 * is null or, for text, empty.
 */
package com.pridalio.android.paycoid.util;

public class Validate {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNullOrEmpty(String text, String message) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
