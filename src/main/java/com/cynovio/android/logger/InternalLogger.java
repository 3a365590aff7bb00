/*
 * Gates log output on one static flag: error and warn messages always go to CynoVioLog, while info
 * and debug messages are dropped unless setVerbose(true) has been called.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import com.cynovio.android.CynoVioLog;

/**
 * Internal logger. Info and debug messages are only written when verbose output is enabled.
 */
public final class InternalLogger {
    /**
     * Process-wide flag shared by every caller, false until set.
     */
    private static boolean verbose;

    public static void setVerbose(boolean verb) {
        verbose = verb;
    }

    public static void error(@NonNull final String tag, @NonNull final String message) {
        CynoVioLog.e(tag, message);
    }

    public static void info(@NonNull final String tag, @NonNull final String message) {
        // The flag is read on each call, so toggling it affects the next message.
        if (verbose) {
            CynoVioLog.i(tag, message);
        }
    }

    public static void warn(@NonNull final String tag, @NonNull final String message) {
        CynoVioLog.w(tag, message);
    }

    public static void debug(@NonNull final String tag, @NonNull final String message) {
        if (verbose) {
            CynoVioLog.d(tag, message);
        }
    }
}
