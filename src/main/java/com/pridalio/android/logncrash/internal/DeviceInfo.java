/*
 * Static device facts. Language comes from the default locale and the country from the network ISO
 * code, each falling back to "Unknown". isEnabled returns the rooted check of one shared
 * RootChecker.
 */
package com.pridalio.android.logncrash.internal;

import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 안드로이드 기기 정보에 대한 클래스
 */
public final class DeviceInfo {

    private static RootChecker config = new RootChecker();

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return LifecycleCallbacks.stringOrDefault(locale.getLanguage(), "Unknown");
    }

    public static String getCountryCode(TelephonyManager telephonyManager) {
        // A missing TelephonyManager gives "Unknown" without any lookup.
        if (telephonyManager == null) {
            return "Unknown";
        }
        return LifecycleCallbacks.stringOrDefault(telephonyManager.getNetworkCountryIso(), "Unknown");
    }

    public static boolean isEnabled() {
        return config.isRooted();
    }
}
