package com.pridalio.android.logncrash;

import android.app.Application;

import com.pridalio.android.logncrash.internal.Nelo2Configuration;
import com.pridalio.android.logncrash.internal.NeloLog;

/**
 * The app's entry to log and crash reporting: initialise once with the collector URL and app key,
 * then send error logs. Everything below is NeloLog's.
 */
public final class ToastLog {

    private ToastLog() {
    }

    /**
     * A port of 0 or less takes the configured default; crash reports need a positive one. The user
     * id is sent as UserID with each log.
     */
    public static boolean initialize(Application application, String collectorUrl, int port,
            String appKey, String appVersion, String userId) {
        if (port <= 0) {
            port = new Nelo2Configuration(null).port();
        }
        return NeloLog.init(application, collectorUrl, port, appKey, appVersion, userId);
    }

    public static void error(String message) {
        NeloLog.logError(NeloLog.getLogSource(), message);
    }
}
