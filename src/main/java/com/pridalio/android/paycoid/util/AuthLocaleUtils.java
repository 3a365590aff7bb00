/*
 * Looks up a string resource in a chosen language without changing the app's or the device's
 * locale.
 */
package com.pridalio.android.paycoid.util;

import android.content.Context;
import android.content.res.Configuration;

import com.pridalio.android.paycoid.LangType;

import java.util.Locale;

public class AuthLocaleUtils {

    /**
     * The string in the SDK's language rather than the device's.
     */
    public static String getStringLocaleLang(Context context, LangType langType, int resId) {
        // Copied so the context's live configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A null langType falls back to Korean.
        configuration.setLocale(new Locale((langType == null ? LangType.KOREAN : langType).getCode()));
        // A configuration context gives Resources for that locale alone.
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
