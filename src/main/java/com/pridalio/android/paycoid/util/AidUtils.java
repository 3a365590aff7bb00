/*
 * Builds the log URL on the caller's thread from a string resource and two constants, then sends
 * it on a new thread and reads the reply. Any exception is caught and logged, so it does not reach
 * the login flow.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;

import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.PaycoIdConstants;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.log.Logger;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Login tracking: one GET to the AID log URL (a setting) after each login; its outcome is only
 * logged.
 */
public class AidUtils {
    private static final String TAG = AidUtils.class.getSimpleName();

    public static void sendLogAid(Activity activity) {
        final String url = activity.getString(R.string.com_pridalio_android_paycoid_aid_log_url)
                + "?sid=" + PaycoIdConstants.AID_SID + PaycoIdConstants.AID_TOAST_BID_PARAM;
        // A fresh thread per call, since Android does not allow network I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = HttpExecutor.open("GET", url, new HashMap<String, String>(), null);
                    // Reads the reply only to complete the exchange; its content is discarded.
                    HttpExecutor.read(connection);
                } catch (Exception e) {
                    Logger.e(TAG, "AID log not sent: " + e.getMessage());
                }
            }
        }).start();
    }
}
