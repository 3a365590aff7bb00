/*
 * Helpers for the login screens. The network check and the network message come from paycoid, with
 * the language taken from PaycoLoginConfig; the third method checks an SMS code's format.
 */
package com.pridalio.android.paycologin.util;

import android.app.Activity;
import android.content.Context;

import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycologin.auth.PaycoLoginConfig;

public class PaycoLoginUtils {

    public static boolean isDataConnected(Context context) {
        return NetworkStateUtils.isDataConnected(context);
    }

    public static void showMsgNetworkAvailableOnUiThread(Activity activity) {
        PaycoIdUtils.showMsgNetworkAvailableOnUiThread(activity, com.pridalio.android.paycoid.LangType.getLangType(PaycoLoginConfig.getLangType().getCode()));
    }

    /**
     * The code of a PAYCO SMS: 4 to 8 digits.
     */
    public static boolean checkPhoneSmsAuthNumber(String number) {
        // matches must cover the whole string, so "12345" passes while "123", "123456789" and
        // "12a4" fail. A null number gives false.
        return number != null && number.matches("\\d{4,8}");
    }
}
