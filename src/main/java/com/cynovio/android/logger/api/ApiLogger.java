/*
 * Debug output reaches CynoVioLog only after setEnabled(true); the static flag starts false and
 * applies process-wide.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import com.cynovio.android.CynoVioLog;

public class ApiLogger {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        ApiLogger.enabled = enabled;
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        if (enabled) {
            CynoVioLog.d(tag, message);
        }
    }
}
