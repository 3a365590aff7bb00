package kr.co.veldarix.cne.front.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 예매 쿠키를 실어 targetUrl 을 여는 웹뷰 화면들의 공통 부분: 웹뷰 설정, ticketlink:// 링크 처리,
 * 로그인 후 다시 불러오기, 웹뷰 히스토리 뒤로가기.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class CookieWebViewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

    /**
     * Intent extra holding the page address that openTargetUrl reads; the subclasses' static
     * newIntent methods put it.
     */
    public static final String EXTRA_TARGET_URL = "targetUrl";

    /**
     * Assigned by each subclass in onCreate from its own layout; configureWebView,
     * loadUrlWithCookies and onBackPressed all dereference it, so it must be set before any of
     * them runs.
     */
    protected WebView webView;

    /**
     * Page that loadTargetUrl opens; it is also the address given to
     * AuthApiUtil.getReservationCookie, and it is reopened as is after a login.
     */
    protected String targetUrl;

    /**
     * 화면이 따로 처리하는 ticketlink:// 링크 (login, closeWebView 다음에 본다). 처리했으면 true
     */
    protected boolean handleScheme(String url) {
        return false;
    }

    /**
     * closeWebView 링크
     */
    protected void onCloseWebView() {
        finish();
    }

    /**
     * 예매 쿠키를 함께 실을 다른 호스트 (없으면 null)
     */
    protected String extraCookieHost() {
        // With null, only the reservation host receives the cookies.
        return null;
    }

    /**
     * 웹뷰의 WebChromeClient
     */
    protected WebChromeClient newWebChromeClient() {
        return new WebChromeClient();
    }

    /**
     * Inner, non-static class so it can start activities, call the subclass hooks and show or hide
     * the enclosing activity's progress dialog.
     */
    protected class TicketlinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(CookieWebViewActivity.this.getClass().getSimpleName(), "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {
                if (url.startsWith("ticketlink://login")) {
                    startActivityForResult(LoginActivity.newIntent(CookieWebViewActivity.this), REQUEST_CODE_LOGIN);
                } else if (url.startsWith(InternalSchemeManager.SCHEME_CLOSE_WEBVIEW)) {
                    onCloseWebView();
                } else if (!handleScheme(url)) {
                    InternalSchemeManager.launchTargetActivity(CookieWebViewActivity.this, url);
                }
                return true;
            }

            // Any other address is loaded into this same WebView instead of an outside browser,
            // and returning true tells the WebView the load was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog shown here is closed again in onPageFinished or in onReceivedError.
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
            // A failed request also closes the dialog, so a load error doesn't leave it showing.
            dismissProgressDialog();
        }
    }

    protected void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms it out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());
        // Compatibility mode lets an https page load some http content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new TicketlinkWebViewClient());
        // newWebChromeClient is a hook; a subclass whose chrome client needs webView relies on
        // webView being assigned before this method runs.
        webView.setWebChromeClient(newWebChromeClient());

        // Remote inspection of web contents is turned on only in debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 툴바를 액션바로 두고 제목과 뒤로가기 버튼을 단다
     */
    protected void setUpToolbar(Toolbar toolbar, int titleResId) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * webView 를 설정하고 인텐트의 targetUrl 을 쿠키와 함께 연다
     */
    protected void openTargetUrl() {
        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        loadUrlWithCookies();
    }

    protected void loadUrlWithCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Clearing the shared cookie store first means only the cookies set below are present when
        // the page is requested.
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
        String setCookieHost = AuthApiUtil.getReservationHost();
        String extraHost = extraCookieHost();
        // A null cookie list sets no cookies, but the page still loads.
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(setCookieHost, cookies.get(i));
                // Each cookie string also goes to the extra host; for example, a tour screen gives
                // the same cookie to both the reservation host and the tour host.
                if (extraHost != null) {
                    cookieManager.setCookie(extraHost, cookies.get(i));
                }
            }
        }
        cookieManager.flush();

        // loadTargetUrl is a hook, so a subclass can change how the page is requested while
        // keeping the cookie setup.
        loadTargetUrl();
    }

    /**
     * 쿠키를 설정한 뒤 targetUrl 을 연다 (헤더를 더 실을 화면은 재정의)
     */
    protected void loadTargetUrl() {
        webView.loadUrl(targetUrl);
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // 로그인 성공 시 쿠키를 다시 설정하고 페이지를 다시 불러온다.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            // Running loadUrlWithCookies again clears the store, sets the cookies AuthApiUtil
            // returns now, and reopens targetUrl.
            loadUrlWithCookies();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 툴바 뒤로가기 버튼
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up button closes the screen at once, unlike the back key, which first
            // steps back through the page history.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key walks back through pages visited in this WebView and leaves the screen only
        // from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
