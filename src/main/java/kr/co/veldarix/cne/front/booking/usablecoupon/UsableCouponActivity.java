/*
 * Shows the coupons usable for one product in a WebView that is logged in through cookies copied
 * from the app's session. Both onCreate and a login result rebuild the coupon URL with
 * buildCouponListUrl, clear every WebView cookie, install the reservation cookies for that URL
 * under the reservation host, flush, and then load or reload. Navigations on the app's custom
 * scheme open login, toggle pull-to-refresh, or close the screen, and other URLs are loaded in
 * place. A login result reporting a sleeping account opens the release screen. Once that screen
 * returns RESULT_OK, the member details are fetched again and stored in the application.
 */
package kr.co.veldarix.cne.front.booking.usablecoupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.Theater;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

@SuppressLint("SetJavaScriptEnabled")
public class UsableCouponActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

    public static final String EXTRA_PRODUCT_ID = "productId";

    /**
     * Holds -1 when the launching intent lacks the extra, and 0 if there is no intent at all.
     */
    private int productId;

    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When non-null, buildCouponListUrl appends the partnerNo query parameter.
     */
    private Theater theater;

    public static Intent newIntent(Context context, int productId) {
        Intent intent = new Intent(context, UsableCouponActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // 9001: login request
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                TLLog.d(UsableCouponActivity.class.getSimpleName(), "Login Success");

                String url = buildCouponListUrl(productId);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                // Clearing first drops cookies from any earlier session for every site before the
                // fresh reservation cookies are set for the host.
                cookieManager.removeAllCookies(null);
                List<String> cookies = AuthApiUtil.getReservationCookie(url);
                String host = AuthApiUtil.getReservationHost();
                // A null list means no cookies are set, and the page reloads without them.
                if (cookies != null) {
                    for (int i = 0; i < cookies.size(); i++) {
                        cookieManager.setCookie(host, cookies.get(i));
                    }
                }
                // flush persists the cookies before the reload asks the server for the page again.
                cookieManager.flush();
                webView.reload();
            } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                TLLog.d(UsableCouponActivity.class.getSimpleName(), "Login Success - Sleep Account");
                Intent intent = new Intent(UsableCouponActivity.this, LiftSleepAccountActivity.class);
                // 9008: sleep account release request
                startActivityForResult(intent, 9008);
                String url = buildCouponListUrl(productId);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                cookieManager.removeAllCookies(null);
                List<String> cookies = AuthApiUtil.getReservationCookie(url);
                String host = AuthApiUtil.getReservationHost();
                if (cookies != null) {
                    for (int i = 0; i < cookies.size(); i++) {
                        cookieManager.setCookie(host, cookies.get(i));
                    }
                }
                cookieManager.flush();
                webView.reload();
            }
        }
    }

    /**
     * Example: with productId 42, the {productId} placeholder in the template becomes 42. If
     * theater is set, "?partnerNo=" plus the application's theater number is appended.
     */
    private String buildCouponListUrl(int productId) {
        String url;
        if (theater != null) {
            url = API_URL.TICKETLINK_WEBVIEW.USABLE_COUPON_LIST_WEBVIEW_BY_PRODUCT.getUrl()
                    .replace("{productId}", String.valueOf(productId))
                    + "?partnerNo=" + TLApplication.getInstance().getTheaterNo();
        } else {
            url = API_URL.TICKETLINK_WEBVIEW.USABLE_COUPON_LIST_WEBVIEW_BY_PRODUCT.getUrl()
                    .replace("{productId}", String.valueOf(productId));
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are only logged here, and the cookie reset and reload happen in
        // executeAfterLogin. Only a successful return from the sleeping-account release (9008)
        // refreshes the member info.
        if (requestCode == 9001) {
            TLLog.d(UsableCouponActivity.class.getSimpleName(), "Login Back");
        } else if (requestCode == 9008 && resultCode == Activity.RESULT_OK) {
            requestMemberInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usable_coupon);

        webView = (WebView) findViewById(R.id.usablecoupon_webview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.usablecoupon_swipe_refresh_layout);

        setupWebView();
        setupSwipeRefresh();

        // Remote inspection of WebView contents is enabled only in debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getIntExtra(EXTRA_PRODUCT_ID, -1);
        }

        // The URL is built before the cookies so that getReservationCookie can pick the cookies
        // for that exact URL.
        String url = buildCouponListUrl(productId);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The same clear, set and flush order as in executeAfterLogin, run before the first load
        // so that the page opens already logged in.
        cookieManager.removeAllCookies(null);
        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        String host = AuthApiUtil.getReservationHost();
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(host, cookies.get(i));
            }
        }
        cookieManager.flush();

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, requests to open a new window load in this same WebView.
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The app's own user agent is sent, so that the web pages can recognize requests coming
        // from this client.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

        webView.setWebViewClient(new UsableCouponWebViewClient());
        webView.setWebChromeClient(new UsableCouponWebChromeClient());

    }

    private class UsableCouponWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(UsableCouponActivity.class.getSimpleName(), "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://login")) {
                Intent intent = new Intent(UsableCouponActivity.this, LoginActivity.class);
                // Request code 9001 routes the login result to executeAfterLogin and
                // onActivityResult.
                startActivityForResult(intent, 9001);
                return true;
            } else if (url.startsWith("ticketlink://swipe/on")) {
                swipeRefreshLayout.setEnabled(true);
                return true;
            } else if (url.startsWith("ticketlink://swipe/off")) {
                swipeRefreshLayout.setEnabled(false);
                return true;
            } else if (url.startsWith("ticketlink://closeWebView")) {
                UsableCouponActivity.this.finish();
                return true;
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Shown on every page start and dismissed on finish or on any of the three error
            // callbacks, so a failed load does not leave the dialog on screen.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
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

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super keeps WebViewClient's default for SSL errors, which cancels the load.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }
    }

    /**
     * Each override only delegates to WebChromeClient, so JavaScript dialogs get the default
     * WebView handling.
     */
    private class UsableCouponWebChromeClient extends WebChromeClient {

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
        }
    }

    private void setupSwipeRefresh() {
        // The value is the pull distance, in pixels, needed to trigger a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is hidden at once, and the progress dialog from onPageStarted covers
                // the reload instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void requestMemberInfo() {
        // The anonymous TypeToken subclass captures the generic type, so the JSON is parsed as
        // JsonResponseBase holding a Member.
        final Type type = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                // On success, the member is stored and postMemberLogin is called with a listener
                // that ignores its result. On failure, the server's message is shown in an alert.
                if (response.getResult().isSuccess()) {
                    TLApplication.getInstance().setMember(response.getData());
                    AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(UsableCouponActivity.this, false) {
                        @Override
                        public void onResponse(MemberLoginResult result) {
                        }
                    });
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
                }
            }
        });
    }
}
