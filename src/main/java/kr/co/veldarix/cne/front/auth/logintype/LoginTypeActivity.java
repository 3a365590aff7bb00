package kr.co.veldarix.cne.front.auth.logintype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;

/**
 * 로그인 방식 선택 웹뷰 (PAYCO 로그인 / 구단 회원 로그인).
 * The chosen login screen answers under REQUEST_CODE_LOGIN; a successful login closes this screen
 * with RESULT_OK, a login that ends with a server code passes that code on, and a cancelled login
 * leaves the choice open.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LoginTypeActivity extends BaseActivity {

    private static final String TAG = "LoginTypeActivity";

    private WebView webView;

    private String targetUrl;

    private class LoginTypeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {
                if (url.startsWith(InternalSchemeManager.SCHEME_FACILITY_LOGIN)) {
                    // 구단 회원 로그인
                    startActivityForResult(SportsTeamLoginActivity.newIntent(LoginTypeActivity.this), REQUEST_CODE_LOGIN);
                } else if (url.startsWith(InternalSchemeManager.SCHEME_LOGIN)) {
                    // PAYCO 로그인
                    startActivityForResult(LoginActivity.newIntent(LoginTypeActivity.this), REQUEST_CODE_LOGIN);
                } else if (url.startsWith(InternalSchemeManager.SCHEME_CLOSE_WEBVIEW)) {
                    finish();
                } else {
                    InternalSchemeManager.launchTargetActivity(LoginTypeActivity.this, url);
                }
                return true;
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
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
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginTypeActivity.class);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new LoginTypeWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void loadUrlWithCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
        String setCookieHost = AuthApiUtil.getReservationHost();
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(setCookieHost, cookies.get(i));
            }
        }
        cookieManager.flush();

        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN && resultCode != RESULT_CANCELED) {
            // RESULT_OK 또는 로그인 화면이 넘겨준 오류 코드를 그대로 호출한 화면에 전달한다.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_type_webview);

        webView = findViewById(R.id.webview);
        configureWebView();

        targetUrl = API_URL.TICKETLINK_WEBVIEW.LOGIN.getUrl();
        loadUrlWithCookies();
    }
}
