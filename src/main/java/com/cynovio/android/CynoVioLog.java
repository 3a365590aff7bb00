package com.cynovio.android;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * SDK-wide log sink. Every tag gets the SDK prefix so the SDK's lines can be told from the app's.
 */
public final class CynoVioLog {
    private static final String PREFIX = "CynoVio:";

    private CynoVioLog() {
    }

    public static void d(@NonNull String tag, @NonNull String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(@NonNull String tag, @NonNull String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void w(@NonNull String tag, @NonNull String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void e(@NonNull String tag, @NonNull String message) {
        Log.e(PREFIX + tag, message);
    }
}
