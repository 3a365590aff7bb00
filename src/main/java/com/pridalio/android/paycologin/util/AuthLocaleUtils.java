/*
 * Maps the login SDK's LangType to the paycoid LangType by its code, then uses the inherited
 * lookup. A null langType passes a null code to getLangType.
 */
package com.pridalio.android.paycologin.util;

import android.content.Context;

import com.pridalio.android.paycologin.LangType;

/**
 * The paycoid SDK's AuthLocaleUtils for the login SDK's language.
 */
public class AuthLocaleUtils extends com.pridalio.android.paycoid.util.AuthLocaleUtils {

    public static String getStringLocaleLang(Context context, LangType langType, int resId) {
        return getStringLocaleLang(context, com.pridalio.android.paycoid.LangType.getLangType(langType == null ? null : langType.getCode()), resId);
    }
}
