/*
 * Thin wrappers over Toast.makeText that default to LENGTH_SHORT; the toast comes back unshown, so
 * the caller must call show().
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.widget.Toast;

public class PaycoIdToast {

    public static Toast makeText(Context context, String message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
