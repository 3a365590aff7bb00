/*
 * Hosts one web page, whose address comes from ApiUrls, under a toolbar. onCreate finds the
 * toolbar and WebView, then configures the WebView and only then loads the page, so the settings
 * and both clients are in place for the first request. CustomWebViewClient intercepts a close
 * scheme and mailto: and tel: links. CustomWebChromeClient supplies a child WebView for pop-up
 * windows and routes its navigations back into the main view. The activity ends when the close
 * scheme arrives from the page or a pop-up, or when the close menu item is chosen.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.paycob2bcoupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constants.ApiUrls;

@SuppressLint("SetJavaScriptEnabled")
public class PaycoB2bCouponWebViewActivity extends BaseActivity4 {
    /**
     * Assigned in onCreate. Each pop-up's client also reads it, because pop-up URLs are loaded
     * here.
     */
    private WebView webView;
    private Toolbar toolbar;

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Letting JavaScript open windows, together with multiple-window support, makes pop-ups reach
     * CustomWebChromeClient.onCreateWindow instead of replacing the current page.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Uses the user agent held by the application object instead of the WebView default.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());

        // In compatibility mode the WebView decides which insecure subresources to load on a
        // secure page, rather than always or never loading them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Remote debugging of web contents is switched on only when the installed build is marked
        // debuggable.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void loadPaycoCouponUrl() {
        String paycoB2bCouponUrl = ApiUrls.getPaycoB2bCouponUrl();
        webView.loadUrl(paycoB2bCouponUrl);
    }

    /**
     * The three JavaScript dialog overrides only defer to the default behaviour, so the class
     * differs from the default only in onCreateWindow.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * Each popup gets a fresh WebView handed back through the transport message. It is not
         * added to any layout here; its client passes each navigation to the main WebView.
         * Returning true tells WebView that a window was supplied.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView childView = new WebView(view.getContext());
            childView.setWebViewClient(new CustomWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url) {
                    // The base client finishes the activity or opens a mail or dial app for its
                    // schemes. Any other URL is loaded into the main WebView, and returning true
                    // keeps the child from loading anything itself.
                    if (!super.shouldOverrideUrlLoading(v, url)) {
                        webView.loadUrl(url);
                    }
                    return true;
                }
            });
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    /**
     * Returning true marks a URL as handled by the app, and false lets the WebView load it
     * normally. Pop-ups use the same logic through the subclass in onCreateWindow.
     */
    private class CustomWebViewClient extends WebViewClient {
        String closeUrlPrefix = "ticketlink://reserveClose";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d("SeatInfo", "shouldOverrideUrlLoading: " + url);

            // This is a prefix match, so the prefix followed by query parameters also closes the
            // screen.
            if (url.startsWith(closeUrlPrefix)) {
                finish();
                return true;
            }

            // 메일 보내기
            if (url.startsWith("mailto:")) {
                // SENDTO with the mailto URI hands the address to a mail app instead of loading it
                // in the page.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                return true;
            }

            // 전화
            if (url.startsWith("tel:")) {
                // ACTION_DIAL only fills in the number in the dialer, and the user still places
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }

            return false;
        }
    }

    /**
     * Carries no extras, because the page address is read from ApiUrls when the activity starts.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PaycoB2bCouponWebViewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payco_b2b_coupon);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webview);

        // Both setup methods use the fields looked up above, and the WebView must be configured
        // before the URL is loaded.
        setupToolbar();
        setupWebView();
        loadPaycoCouponUrl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reservation_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Every item is reported as handled by the final return true, but only the close item ends
        // the activity.
        if (item.getItemId() == R.id.action_close_activity) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
