package com.pridalio.android.paycoid;

/**
 * Runs when the logout button of the logout screen is pressed, before the logout request.
 */
public interface OnPreLogoutListener {
    void onPreconditionLogout();
}
