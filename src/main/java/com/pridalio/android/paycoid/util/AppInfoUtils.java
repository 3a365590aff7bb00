package com.pridalio.android.paycoid.util;

import android.webkit.WebView;

public class AppInfoUtils {

    /**
     * The web view's own user agent with the SDK added: "... PAYCOIDSDK/1.6.8".
     */
    public static String getUserAgentString(WebView webView, String sdkName, String sdkVersion) {
        return webView.getSettings().getUserAgentString() + " " + sdkName + "/" + sdkVersion;
    }
}
