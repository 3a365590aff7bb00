package com.pridalio.android.paycoid;

/**
 * Result of the logout screen.
 */
public interface OnViewLogoutListener {
    void onLogout();

    void onFail(PaycoIdError error);

    void onCancel();
}
