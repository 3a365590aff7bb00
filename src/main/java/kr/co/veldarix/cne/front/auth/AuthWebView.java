/*
 * Wraps a WebView for authentication pages. It enables JavaScript and DOM storage, sends extra
 * headers with each load, and watches navigations for three app-scheme URLs that end the flow.
 * initialize must run first, since it attaches the clients and clears the headers; putHeader, the
 * set...Url methods and loadUrl come after it. When a navigation matches the complete, fail or
 * close URL, the listener's onClose receives 100, 200 or 300 with that URL, and the WebView does
 * not load it. JavaScript alert and confirm calls are shown as native dialogs tied to the parent
 * activity.
 */
package kr.co.veldarix.cne.front.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;

@SuppressLint("SetJavaScriptEnabled")
public class AuthWebView {
    public static final String TAG = AuthWebView.class.getSimpleName();
    int resultComplete = 100;
    int resultFail = 200;
    int resultClose = 300;
    private WebView webView;
    private String closeUrl;
    private AuthResultListener resultListener;
    private String completeUrl;
    private String failUrl;
    /**
     * Created lazily by putHeader and reset to null by initialize; loadUrl and reload pass it as
     * the extra request headers.
     */
    private HashMap headers;
    private Activity activity;
    /**
     * The last URL given to loadUrl, loaded again with the same headers when reloadPending is set
     * at back time.
     */
    private String currentUrl;
    private boolean reloadPending;

    private void reload() {
        webView.loadUrl(currentUrl, headers);
    }

    public boolean canGoBack() {
        // A page can opt out of back navigation by having isBackButton=false in its URL, checked
        // case-insensitively; the callers then treat back as leaving the screen.
        if(webView.getUrl() != null && webView.getUrl().toLowerCase().contains("isbackbutton=false")) {
            return false;
        }
        return webView.canGoBack();
    }

    void putHeader(String name, String value) {
        // Headers put before initialize are lost, because initialize sets the map back to null.
        if (headers == null) headers = new HashMap<String, String>();
        headers.put(name, value);
    }

    public void goBack() {
        if (reloadPending) {
            reload();
            reloadPending = false;
        } else {
            webView.goBack();
        }
    }

    void setCloseUrl(String url) {
        closeUrl = url;
    }

    void setFailUrl(String url) {
        failUrl = url;
    }

    public void initialize(Activity parent, WebView _webView, AuthResultListener callback) {
        reloadPending = false;
        webView = _webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

        webView.setWebViewClient(new AuthWebClient());
        webView.setWebChromeClient(new AuthWebChromeClient());

        resultListener = callback;

        headers = null;
        activity = parent;
    }

    void setCompleteUrl(String url) {
        completeUrl = url;
    }

    public void loadUrl(String url) {
        Log.d(TAG, url);
        webView.loadUrl(url, headers);
        currentUrl = url;
    }

    public interface AuthResultListener {
        public void onClose(int completeOrFailOrExternalLink, String url);
    }

    private class AuthWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, url);
            // Prefix match, so the complete URL may carry query parameters; completeUrl must be
            // set before any navigation reaches this check, because it is used without a null
            // test.
            if (url.startsWith(completeUrl)) {
                resultListener.onClose(resultComplete, url);
                return true;
            } else if (failUrl != null && url.compareToIgnoreCase(failUrl) == 0) {
                resultListener.onClose(resultFail, url);
                return true;
            } else if (closeUrl != null && url.compareToIgnoreCase(closeUrl) == 0) {
                resultListener.onClose(resultClose, url);
                return true;
            }
            // Returning false lets the WebView load any other URL itself.
            return false;
        }
    }

    private class AuthWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog can't be cancelled, so the page's script stays
                                    // paused until OK is tapped; returning true tells the WebView
                                    // the app shows the alert.
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel makes the page's confirm() return false, OK makes it
                                    // return true.
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }
}
