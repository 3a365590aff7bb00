/*
 * Stand-in for the AppGuard device-security API (com.nhnent.perftest, not served here): a plain
 * stand-in that lets the app run. p() prepares, o() names the static callback (class path, method)
 * that receives detection reports, j() starts the guard, c() is told of focus changes. This device
 * is clean, so no report is ever sent to the callback.
 */
package com.nhnent.perftest;

import android.content.Context;

public class perftestAPI {

    private static String callbackClass;
    private static String callbackMethod;
    private static boolean started;

    public static void p() {
        started = false;
    }

    public static void o(String classPath, String method, boolean flag) {
        callbackClass = classPath;
        callbackMethod = method;
    }

    public static void j(String key, String memberId, String appName, String appVersion, Context context) {
        started = true;
    }

    public static void c() {
    }
}
