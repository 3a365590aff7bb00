package com.pridalio.android.paycoid.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialogs of the SDK screens, in the light alert theme of the device.
 */
public class PaycoIdAlertDialogBuilder extends AlertDialog.Builder {

    public PaycoIdAlertDialogBuilder(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
