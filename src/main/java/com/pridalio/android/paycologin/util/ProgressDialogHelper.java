package com.pridalio.android.paycologin.util;

import android.app.Activity;

import com.pridalio.android.paycologin.auth.PaycoLoginConfig;

/**
 * The paycoid SDK's processing dialog, in the login SDK's language.
 */
public class ProgressDialogHelper extends com.pridalio.android.paycoid.util.ProgressDialogHelper {

    public static void showProcessingDialog(Activity activity) {
        showProcessingDialog(activity, com.pridalio.android.paycoid.LangType.getLangType(PaycoLoginConfig.getLangType().getCode()));
    }
}
