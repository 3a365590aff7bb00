/*
 * Handles the auth-failure alert's button: a click passes the runnable's fragment, account and
 * view id on to the fragment's post-failure handling.
 */
package com.pridalio.android.paycoid.auth;

import android.content.DialogInterface;

class AuthFailAlertClickListener implements DialogInterface.OnClickListener {
    final AuthFailAlertRunnable runnable;

    AuthFailAlertClickListener(AuthFailAlertRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.fragment.doPostActionsByAuthFail(runnable.account, runnable.viewId);
    }
}
