/*
 * The private constructor builds and shows the dialog, so each factory call puts a dialog on
 * screen at once. showCheckAlert gives one confirm button, while showConfirmAlert adds a cancel
 * button. Button labels come from AuthLocaleUtils in the requested language. The returned object
 * keeps only the dialog, so the caller can close it later with dismiss().
 */
package com.pridalio.android.paycoid.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;

/**
 * A page's JavaScript alert or confirm shown as a dialog; the JsResult is completed by the
 * button pressed (back counts as cancel).
 */
public class JsAlert {
    private final AlertDialog dialog;

    private JsAlert(WebView webView, String message, LangType langType, final JsResult result, boolean withCancel) {
        PaycoIdAlertDialogBuilder builder = new PaycoIdAlertDialogBuilder(webView.getContext());
        builder.setMessage(message)
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(webView.getContext(), langType, R.string.com_pridalio_android_paycoid_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm and cancel each settle the JsResult; the page's script
                                // waits until one of them runs.
                                result.confirm();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Without this listener, a dialog closed by back would leave the JsResult
                        // unsettled.
                        result.cancel();
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(AuthLocaleUtils.getStringLocaleLang(webView.getContext(), langType, R.string.com_pridalio_android_paycoid_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
        }
        // show() creates and displays the dialog in one step and returns it for dismiss().
        dialog = builder.show();
    }

    public static JsAlert showCheckAlert(WebView webView, String message, LangType langType, JsResult result) {
        return new JsAlert(webView, message, langType, result, false);
    }

    public static JsAlert showConfirmAlert(WebView webView, String message, LangType langType, JsResult result) {
        return new JsAlert(webView, message, langType, result, true);
    }

    public void dismiss() {
        // Guarded so a second call, or a call after the user closed the dialog, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
