/*
 * Receives a login's outcome: tokens on success, an error, or cancel.
 */
package com.pridalio.android.paycologin;

public interface OnLoginListener {
    void onLogin(PaycoLoginExtraResult paycoLoginExtraResult);

    void onFail(PaycoLoginError paycoLoginError);

    void onCancel();
}
