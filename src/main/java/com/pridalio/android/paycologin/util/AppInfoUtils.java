package com.pridalio.android.paycologin.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pridalio.android.paycologin.auth.PaycoLoginConstants;
import com.pridalio.android.paycologin.auth.PaycoLoginInstance;

/**
 * The paycoid SDK's AppInfoUtils (user agent) and what the login SDK asks about the app and the
 * device.
 */
public class AppInfoUtils extends com.pridalio.android.paycoid.util.AppInfoUtils {

    public static String getCurrentAppPackageName() {
        return PaycoLoginInstance.getInstance().getAppContext().getPackageName();
    }

    /**
     * Whether the PAYCO app is installed and answers the action; the login then goes through it.
     */
    public static boolean isExistIntentFilter(Context context, String action) {
        Intent intent = new Intent(action).setPackage(PaycoLoginConstants.PAYCO_AUTH_APP_PACKAGE_NAME_FOR_PAYCOAPP);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * The device's own number in local form ("010..."), or null when it can't be read.
     */
    @SuppressWarnings("MissingPermission")
    public static String getValidMobileNumber() {
        Context context = PaycoLoginInstance.getInstance().getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            number = telephonyManager == null ? null : telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (number != null && number.startsWith("+82")) {
            number = "0" + number.substring(3);
        }
        return number;
    }
}
