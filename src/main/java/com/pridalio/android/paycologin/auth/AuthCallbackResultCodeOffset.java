package com.pridalio.android.paycologin.auth;

/**
 * Result codes of the login screens and of the PAYCO app; the numbers are those the paycoid
 * login screens answer with (paycoid AuthCallbackResultCodeOffset), the old ones those of login
 * SDK 1.0.2.
 */
public enum AuthCallbackResultCodeOffset {
    LOGIN_FAIL(1),
    JOIN_FAIL(2),
    AGREEMENT_SUCCESS(3),
    ENV_MATCH_FAIL(6),
    ONETIME_SUCCESS(7),
    JOIN_PAYCOAPP_SUCCESS(8);

    private static final int BASE_RESULT_CODE = 0x5000;

    private final int offset;

    AuthCallbackResultCodeOffset(int offset) {
        this.offset = offset;
    }

    public int toResultCode() {
        return BASE_RESULT_CODE + offset;
    }

    /**
     * Activity.RESULT_FIRST_USER + offset.
     */
    public int getOldResultCode() {
        return offset + 1;
    }
}
