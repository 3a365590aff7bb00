package com.pridalio.android.paycoid.auth;

/**
 * Result codes of the SDK screens. They cross app boundaries: the login screens that answer
 * another app's PAYCO login answer a caller on login SDK 1.0.2 with the old numbering and every
 * newer one with the current numbering, the same numbers as the login SDK's own result codes.
 */
public enum AuthCallbackResultCodeOffset {
    LOGIN_FAIL(1),
    JOIN_FAIL(2),
    AGREEMENT_SUCCESS(3),
    VIEW_LOGOUT_SUCCESS(4),
    VIEW_LOGOUT_FAIL(5),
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

    public int toResultCode(String paycoLoginSdkVersion) {
        if (PaycoIdConstants.PAYCO_LOGIN_SDK_VERSION_1_0_2.equals(paycoLoginSdkVersion)) {
            return getOldResultCode();
        }
        return toResultCode();
    }

    /**
     * Numbering of login SDK 1.0.2: Activity.RESULT_FIRST_USER + offset.
     */
    private int getOldResultCode() {
        return offset + 1;
    }
}
