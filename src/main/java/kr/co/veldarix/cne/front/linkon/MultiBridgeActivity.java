package kr.co.veldarix.cne.front.linkon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 링크온 멀티 브릿지 웹뷰
 */
@SuppressLint("SetJavaScriptEnabled")
public class MultiBridgeActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

    private static final String TAG = "MultiBridgeActivity";

    public static final String EXTRA_TARGET_URL = "targetUrl";

    private WebView webView;

    private String targetUrl;

    private class MultiBridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {
                if (url.startsWith("ticketlink://login")) {
                    startActivityForResult(LoginActivity.newIntent(MultiBridgeActivity.this), REQUEST_CODE_LOGIN);
                } else if (url.startsWith(InternalSchemeManager.SCHEME_CLOSE_WEBVIEW)) {
                    finish();
                } else {
                    InternalSchemeManager.launchTargetActivity(MultiBridgeActivity.this, url);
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

    /**
     * 브릿지 페이지
     */
    public static Intent newIntent(Context context, String bridgeId) {
        String url = API_URL.TICKETLINK_WEBVIEW.LINKON_BRIDGE.getUrl().replace("{bridgeId}", bridgeId);
        Intent intent = new Intent(context, MultiBridgeActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new MultiBridgeWebViewClient());
        webView.setWebChromeClient(new FullscreenableChromeClient(this, webView));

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
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // 로그인 성공 시 쿠키를 다시 설정하고 페이지를 다시 불러온다.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            loadUrlWithCookies();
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
        setContentView(R.layout.activity_linkon_multi_bridge);

        webView = findViewById(R.id.webview);

        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        loadUrlWithCookies();
    }
}
