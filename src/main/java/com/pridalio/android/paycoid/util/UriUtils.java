package com.pridalio.android.paycoid.util;

/**
 * payco:// is how the login pages ask the app for the phone number or the SMS code.
 */
public class UriUtils {

    public static boolean isPaycoScheme(String url) {
        return url != null && url.startsWith("payco://");
    }
}
