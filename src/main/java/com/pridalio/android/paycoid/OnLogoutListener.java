package com.pridalio.android.paycoid;

/**
 * Result of logout and easy logout.
 */
public interface OnLogoutListener {
    void onLogout();

    void onFail(PaycoIdError error);
}
