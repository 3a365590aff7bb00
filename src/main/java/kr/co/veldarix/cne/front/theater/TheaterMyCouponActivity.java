/*
 * Shows a theater's coupon page in a WebView, built from the Theater passed in the launching
 * Intent. onCreate sets up the toolbar, the WebView and pull-to-refresh. It then places
 * reservation cookies from AuthApiUtil into the shared CookieManager, so the first page request
 * carries them. The WebViewClient shows a progress dialog when a page starts and dismisses it on
 * finish or error. It routes custom-scheme links to native screens and hands tel, mailto, market
 * and intent links to other apps. The chrome client copies page titles into the toolbar, and Back
 * walks the WebView history before leaving the activity.
 */
package kr.co.veldarix.cne.front.theater;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URISyntaxException;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.front.sports.teamproduct.SportsTeamProductActivity;
import kr.co.veldarix.cne.model.Theater;
import kr.co.veldarix.cne.util.AuthApiUtil;

/**
 * JavaScript is switched on in setupWebView, so the lint warning about it is silenced for the
 * whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TheaterMyCouponActivity extends BaseActivity4 {

    private Toolbar toolbar;
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the THEATER extra in onCreate. Its number becomes the partnerNo query parameter,
     * and the object itself is forwarded to ProductDetailActivity from product links.
     */
    private Theater theater;

    /**
     * Extra key shared by newIntent and onCreate; callers should build the Intent through
     * newIntent so the key matches.
     */
    public static final String THEATER = "theater";

    private String getMyCouponUrl() {
        return ApiUrls.TheaterUrls.THEATER_MY_COUPON_WEBVIEW.getUrl();
    }

    private void initSwipeRefresh() {
        // The pull must travel 250 before a refresh fires. On refresh the spinner is cleared at
        // once instead of waiting for the load, because onPageStarted already shows the progress
        // dialog.
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xff41b40a);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Script may open windows, but with multiple windows unsupported those navigations load
        // into this same WebView instead of a new one.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // Overview mode and wide viewport together scale wider pages down to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The app-wide user agent is sent so the server can tell requests come from the app.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

        webView.setWebViewClient(new TheaterCouponWebViewClient());
        webView.setWebChromeClient(new TheaterCouponWebChromeClient());
    }

    public static Intent newIntent(Context context, Theater theater) {
        Intent intent = new Intent(context, TheaterMyCouponActivity.class);
        intent.putExtra(THEATER, theater);
        return intent;
    }

    /**
     * A null title is ignored, so the toolbar keeps whatever title it showed before.
     */
    protected void setToolbarTitle(String title) {
        if (toolbar == null) {
            return;
        }

        if (title == null) {
            return;
        }

        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        TLLog.d("TheaterMyCouponActivity", "onBackPress: " + webView.canGoBack());
        // Back first steps through pages visited inside the WebView and only leaves the activity
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theater_my_coupon);

        toolbar = (Toolbar) findViewById(R.id.theater_my_coupon_activity_toolbar);
        webView = (WebView) findViewById(R.id.theater_my_coupon_webview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.theater_my_coupon_swipe_refresh_layout);

        Intent intent = getIntent();
        if (intent != null) {
            theater = intent.getParcelableExtra(THEATER);
        }

        setupToolbar();
        setupWebView();
        initSwipeRefresh();

        // Chrome DevTools inspection of this WebView is enabled only when the app is built
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // For example, theater number 12 gives getMyCouponUrl() + "?partnerNo=12".
        String theaterMyCouponUrl = getMyCouponUrl() + "?partnerNo=" + theater.getTheaterNo();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Existing cookies are dropped so that the reservation cookies set below are the ones the
        // page sees.
        cookieManager.removeAllCookies(null);
        // Cookies are looked up for the page URL but stored under the reservation host, so they go
        // with requests to that host. A null list means no cookies are added.
        List<String>cookieList = AuthApiUtil.getReservationCookie(theaterMyCouponUrl);
        String reservationUrl = AuthApiUtil.getReservationHost();
        if (cookieList != null) {
            for (int i = 0; i < cookieList.size(); i++) {
                cookieManager.setCookie(reservationUrl, cookieList.get(i));
            }
        }
        // Flushing writes the cookies to storage before the page load begins.
        cookieManager.flush();
        webView.loadUrl(theaterMyCouponUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class TheaterCouponWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            dismissProgressDialog();
        }

        /**
         * The default handling cancels the request, so the dialog is dismissed here rather than
         * waiting for a page finish.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d("TheaterMyCouponActivity", "shouldOverrideUrlLoading: " + url);
            // For example, a product link carrying productId=42 opens ProductDetailActivity with
            // productId 42 and this theater. Without productId the link is still consumed and
            // nothing opens.
            if (url.startsWith("ticketlink://product")) {
                String productIdValue = Uri.parse(url).getQueryParameter("productId");
                if (productIdValue != null) {
                    int productId = Integer.parseInt(productIdValue);

                    Intent intent = new Intent(TheaterMyCouponActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("theater", theater);
                    startActivity(intent);
                }

                return true;
            } else if (url.startsWith("ticketlink://sportsClubGameList")) {
                Uri uri = Uri.parse(url);

                // categoryId may be null and is passed through as-is; only teamId is required to
                // open the team's product screen.
                String categoryId = uri.getQueryParameter("categoryId");
                String teamIdStr = uri.getQueryParameter("teamId");
                if (teamIdStr != null) {
                    int teamId = Integer.parseInt(teamIdStr);

                    Intent intent = SportsTeamProductActivity.newIntent(TheaterMyCouponActivity.this, categoryId, teamId);

                    startActivity(intent);
                }

                return true;
            }

            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("market:") || url.startsWith("intent:")) {
                try {
                    Intent intent = url.startsWith("intent:")
                            ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Adding BROWSABLE and clearing component and selector limits the intent to
                    // activities that accept browsable links, not a component named in the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    TLLog.d("TheaterMyCouponActivity", "no app for: " + url);
                }
                return true;
            }

            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Only onReceivedTitle adds behaviour; the other overrides defer to WebChromeClient defaults.
     */
    private class TheaterCouponWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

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

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            setToolbarTitle(title);
        }

    }
}
