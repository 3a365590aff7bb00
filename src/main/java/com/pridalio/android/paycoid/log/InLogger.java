package com.pridalio.android.paycoid.log;

/**
 * Internal debug lines with format arguments, written only while the SDK runs in debug.
 */
public class InLogger {

    public static void d(String tag, String format, Object... args) {
        if (com.pridalio.android.paycoid.auth.PaycoIdConfig.isDebugEnable()) {
            Logger.d(tag, String.format(format, args));
        }
    }
}
