package com.pridalio.android.paycoid.auth;

/**
 * Request codes the SDK starts its screens with.
 */
public enum AuthCallbackRequestCodeOffset {
    LOGIN,
    JOIN,
    AGREEMENT,
    VIEW_LOGOUT;

    private static final int BASE_REQUEST_CODE = 0x5043;

    public int toRequestCode() {
        return BASE_REQUEST_CODE + ordinal();
    }
}
