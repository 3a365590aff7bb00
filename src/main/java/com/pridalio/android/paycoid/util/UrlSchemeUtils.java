/*
 * Hands intent: and market: links from a web page to the system instead of loading them in the web
 * view. An intent: link is parsed into an Intent and stripped of any explicit target, then started
 * if an activity can take it, else its package's store page opens. A market: link is started as a
 * plain view intent. Parse and launch failures are only logged.
 */
package com.pridalio.android.paycoid.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pridalio.android.paycoid.log.Logger;

import java.net.URISyntaxException;

/**
 * intent: and market: links of the web pages open outside the web view.
 */
public class UrlSchemeUtils {
    private static final String TAG = UrlSchemeUtils.class.getSimpleName();

    public static boolean isIntentOrMarketScheme(String url) {
        return url != null && (url.startsWith("intent:") || url.startsWith("market:"));
    }

    /**
     * An intent: link whose app is not installed opens its package's store page.
     */
    public static void handlingIntentOrMarketScheme(WebView webView, String url) {
        Context context = webView.getContext();
        try {
            if (url.startsWith("intent:")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the link cannot name a specific activity
                // and resolves only by action, data and the browsable category added above.
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else if (intent.getPackage() != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
                }
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (URISyntaxException | ActivityNotFoundException e) {
            // A malformed link or no app for the view intent ends here, with nothing shown to the
            // user.
            Logger.e(TAG, e.getMessage(), e);
        }
    }
}
