package com.pridalio.android.paycologin.auth;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Callbacks of the login pages back into the app: "<package>://paycoauth/<path>". The path tells
 * which; PaycoLoginAuthWebViewActivity declares the scheme and host in the manifest so that a
 * Custom Tab brings the callback to onNewIntent.
 */
public enum CustomTabsCallbackType {
    LOGIN("/login"),
    TERMS("/terms");

    private final String path;

    CustomTabsCallbackType(String path) {
        this.path = path;
    }

    public String getRedirectUri(Context context) {
        return context.getPackageName() + "://paycoauth" + path;
    }

    @Nullable
    public static CustomTabsCallbackType findCallbackTypeByPath(Context context, String path) {
        for (CustomTabsCallbackType type : values()) {
            if (type.path.equals(path)) {
                return type;
            }
        }
        return null;
    }
}
