package com.pridalio.android.paycologin.util;

import android.webkit.WebView;

public class JavascriptInvoker {

    /**
     * Calls a function of the page: invoke(w, "f", "0", "x") loads javascript:f("0", "x");
     */
    public static void invoke(WebView webView, String function, String... args) {
        StringBuilder script = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ", ").append('"').append(args[i]).append('"');
        }
        webView.loadUrl(script.append(");").toString());
    }
}
