package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * App-state check of the SDK screens (PaycoIdConfig.isCheckAppState): a screen that comes back
 * after the app spent more than five minutes away from it is closed rather than shown stale.
 * The pause time is kept per process, because the screen makes a new helper on each resume.
 */
public class AppStateCheckHelper {
    private static final long MAX_AWAY_MILLIS = 5 * 60 * 1000L;
    private static long pausedAt;

    private final Activity activity;

    public AppStateCheckHelper(Activity activity) {
        this.activity = activity;
    }

    public void callOnPause() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public void callOnResume() {
        if (pausedAt != 0 && SystemClock.elapsedRealtime() - pausedAt > MAX_AWAY_MILLIS) {
            activity.finish();
        }
        pausedAt = 0;
    }
}
