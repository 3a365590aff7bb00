/*
 * Shown on the UI thread after a simple-token login is rejected. It displays a localized,
 * non-cancelable message whose only button runs AuthFailConfirmListener, so the fragment removes
 * the account only after the user confirms.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;

import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;

/**
 * launches the auth failed dialog.
 */
class AuthFailDialogRunnable implements Runnable {
    final OnetimeCodeResponseListener listener;

    AuthFailDialogRunnable(OnetimeCodeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Activity activity = listener.owner.getActivity();

        // When the host activity is gone or finishing, no dialog appears, no confirm click can
        // happen, and the rejected account stays stored.
        if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
            PaycoIdAlertDialogBuilder builder = new PaycoIdAlertDialogBuilder(activity);
            builder.setMessage(AuthLocaleUtils.getStringLocaleLang(activity, listener.owner.langType, R.string.com_pridalio_android_paycoid_simple_id_auth_fail_msg))
                    .setCancelable(false)
                    .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, listener.owner.langType, R.string.com_pridalio_android_paycoid_confirm), new AuthFailConfirmListener(this))
                    .create()
                    .show();
        }
    }
}
