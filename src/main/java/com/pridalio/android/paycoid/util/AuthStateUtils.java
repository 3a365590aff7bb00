/*
 * Makes random OAuth state strings from one shared SecureRandom.
 */
package com.pridalio.android.paycoid.util;

import java.security.SecureRandom;

public class AuthStateUtils {
    private static final SecureRandom random = new SecureRandom();

    /**
     * Random OAuth state: 32 hex digits.
     */
    public static String generateAuthState() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder state = new StringBuilder();
        for (byte b : bytes) {
            // %02x writes each byte as two lowercase digits, and a negative byte as its unsigned
            // value. For example, -1 gives "ff" and 10 gives "0a", so 16 bytes always give 32
            // characters.
            state.append(String.format("%02x", b));
        }
        return state.toString();
    }
}
