/*
 * Adapts the login SDK's alert calls to the paycoid SDK's JsAlert. Each static factory converts
 * the language to the paycoid type, lets paycoid show the dialog bound to the page's JsResult, and
 * wraps the returned dialog so dismiss can reach it later.
 */
package com.pridalio.android.paycologin.widget;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.pridalio.android.paycologin.LangType;

/**
 * A page's JavaScript alert or confirm: the paycoid SDK's JsAlert in the login SDK's language.
 */
public class JsAlert {

    /**
     * The paycoid dialog that dismiss closes; it is set once by the factories.
     */
    private final com.pridalio.android.paycoid.widget.JsAlert alert;

    private JsAlert(com.pridalio.android.paycoid.widget.JsAlert alert) {
        this.alert = alert;
    }

    public static JsAlert showCheckAlert(WebView webView, String message, LangType langType, JsResult result) {
        return new JsAlert(com.pridalio.android.paycoid.widget.JsAlert.showCheckAlert(webView, message, toPaycoIdLangType(langType), result));
    }

    public static JsAlert showConfirmAlert(WebView webView, String message, LangType langType, JsResult result) {
        return new JsAlert(com.pridalio.android.paycoid.widget.JsAlert.showConfirmAlert(webView, message, toPaycoIdLangType(langType), result));
    }

    public void dismiss() {
        alert.dismiss();
    }

    /**
     * Maps languages by code string, so the two enums only have to agree on codes. A null langType
     * passes a null code on to getLangType.
     */
    private static com.pridalio.android.paycoid.LangType toPaycoIdLangType(LangType langType) {
        return com.pridalio.android.paycoid.LangType.getLangType(langType == null ? null : langType.getCode());
    }
}
