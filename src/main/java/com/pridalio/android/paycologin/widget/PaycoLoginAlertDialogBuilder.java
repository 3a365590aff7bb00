/*
 * Subclasses the paycoid alert builder so login callers can build the same dialogs.
 */
package com.pridalio.android.paycologin.widget;

import android.content.Context;

/**
 * The paycoid SDK's alert dialogs.
 */
public class PaycoLoginAlertDialogBuilder extends com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder {

    public PaycoLoginAlertDialogBuilder(Context context) {
        super(context);
    }
}
