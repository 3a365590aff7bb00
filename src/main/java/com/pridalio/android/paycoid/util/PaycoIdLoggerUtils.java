package com.pridalio.android.paycoid.util;

import com.pridalio.android.paycoid.log.Logger;

import org.json.JSONObject;

public class PaycoIdLoggerUtils {

    /**
     * Logs a refused server call with the answer it got.
     */
    public static void printError(String tag, JSONObject response, String message) {
        Logger.e(tag, message + response);
    }
}
