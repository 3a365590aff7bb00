/*
 * Receives a logout's outcome: success or an error with details.
 */
package com.pridalio.android.paycologin;

public interface OnLogoutListener {
    void onLogout();

    void onFail(PaycoLoginError paycoLoginError);
}
