package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pridalio.android.paycoid.LangType;

/**
 * The one "processing" dialog the SDK shows while a server call runs.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    /**
     * The dialog has no text, so the language does not change it.
     */
    public static void showProcessingDialog(Activity activity, LangType langType) {
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }
        hideProcessingDialog();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProcessingDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of a finished activity is already gone
                }
            }
            dialog = null;
        }
    }
}
