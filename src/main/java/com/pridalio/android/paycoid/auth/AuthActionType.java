package com.pridalio.android.paycoid.auth;

/**
 * Which auth screen AuthActivity shows (intent extra "authActionType").
 */
public enum AuthActionType {
    LOGIN,
    JOIN,
    FIND_ID,
    FIND_PASSWORD,
    SERVICE_AGREEMENT,
    VIEW_LOGOUT,
    SIMPLE_LOGIN,
    SIMPLE_ACCOUNT,
    AUTH_ONETIME_BY_WEBVIEW_LOGIN
}
