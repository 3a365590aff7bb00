/*
 * Stand-in for the AppGuard device-security API (com.nhnent.perftest, not served here): a plain
 * stand-in that lets the app run. p() prepares the guard, o() names the static callback (class
 * path, method) that would receive detection reports, j() starts it, c() is told of focus changes.
 * This device is treated as clean, so no report is ever sent to the callback.
 */
package com.nhnent.perftest;

import android.content.Context;

public class perftestAPI {

    public static void p() {
    }

    public static void o(String classPath, String method, boolean flag) {
    }

    public static void j(String key, String memberId, String appName, String appVersion, Context context) {
    }

    public static void c() {
    }
}
