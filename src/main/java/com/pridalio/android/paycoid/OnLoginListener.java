package com.pridalio.android.paycoid;

/**
 * Result of login, join, find id and find password.
 */
public interface OnLoginListener {
    void onLogin(PaycoIdExtraResult result);

    void onFail(PaycoIdError error);

    void onCancel();
}
