package com.pridalio.android.paycologin.auth;

/**
 * Request codes the SDK starts the login screens and the PAYCO app with. Results coded with the
 * numbering of login SDK 1.0.2 are accepted too.
 */
public enum AuthCallbackRequestCodeOffset {
    LOGIN,
    JOIN,
    AGREEMENT,
    ONETIME;

    // lower 16 bits only, as FragmentActivity requires
    private static final int BASE_REQUEST_CODE = 0x5143;
    private static final int OLD_BASE_REQUEST_CODE = 0x4143;

    public int toRequestCode() {
        return BASE_REQUEST_CODE + ordinal();
    }

    public int getOldRequestCode() {
        return OLD_BASE_REQUEST_CODE + ordinal();
    }
}
