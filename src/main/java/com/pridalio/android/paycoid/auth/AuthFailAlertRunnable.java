/*
 * Shows a non-cancelable authentication-failure alert for a fragment, with its text localized by
 * the fragment's language type. The single confirm button gets a click listener built from this
 * instance. That listener reads the fragment, account and view id stored here and passes them to
 * the fragment's post-failure handling.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.app.Activity;

import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;

class AuthFailAlertRunnable implements Runnable {
    final AuthSimpleFragment fragment;
    final Account account;
    final int viewId;

    AuthFailAlertRunnable(AuthSimpleFragment fragment, Account account, int viewId) {
        this.fragment = fragment;
        this.account = account;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // When the activity is null or finishing, no alert is shown, so the post-failure steps are
        // not reached from here.
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        // Not cancelable, so only the confirm button can dismiss the alert and trigger the
        // post-failure steps.
        new PaycoIdAlertDialogBuilder(activity).setMessage(AuthLocaleUtils.getStringLocaleLang(activity, fragment.langType, R.string.com_pridalio_android_paycoid_simple_id_auth_fail_msg))
                .setCancelable(false)
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, fragment.langType, R.string.com_pridalio_android_paycoid_confirm),
                        new AuthFailAlertClickListener(this)
                )
                .create().show();
    }
}
