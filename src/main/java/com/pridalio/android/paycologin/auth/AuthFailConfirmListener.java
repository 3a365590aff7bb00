/*
 * Handles the confirm button of the auth-fail dialog: it takes the account and row view id from
 * the dialog's response listener and asks the owning fragment to remove that account and move on.
 */
package com.pridalio.android.paycologin.auth;

import android.content.DialogInterface;

class AuthFailConfirmListener implements DialogInterface.OnClickListener {
    final AuthFailDialogRunnable runnable;

    AuthFailConfirmListener(AuthFailDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.listener.owner
                .doPostActionsByAuthFail(runnable.listener.account,
                        runnable.listener.viewId);
    }
}
