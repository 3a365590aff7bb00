package com.pridalio.android.paycologin.auth;

/**
 * What PaycoLoginAuthWebViewActivity shows (intent extra "authActionType").
 */
public enum AuthActionType {
    LOGIN,
    JOIN,
    SERVICE_AGREEMENT
}
