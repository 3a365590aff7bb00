package kr.co.veldarix.cne.front.drtour;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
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
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 투어 상품 상세 웹뷰. 결제 요청은 투어 결제 화면으로 넘기고, 결제가 끝나면 예약 내역을 연다.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TourProductDetailWebviewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

    private static final String TAG = "TourProductDetailWebviewActivity";

    public static final String EXTRA_TARGET_URL = "targetUrl";

    private WebView webView;

    private String targetUrl;

    private class TourProductDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {
                if (url.startsWith("ticketlink://login")) {
                    startActivityForResult(LoginActivity.newIntent(TourProductDetailWebviewActivity.this), REQUEST_CODE_LOGIN);
                } else if (url.startsWith(InternalSchemeManager.SCHEME_CLOSE_WEBVIEW)) {
                    finish();
                } else if (url.startsWith(InternalSchemeManager.SCHEME_TOUR_PAYMENT_REQUEST)) {
                    String paymentUrl = Uri.parse(url).getQueryParameter("url");
                    if (paymentUrl != null) {
                        startActivityForResult(TourPaymentPaycoWebViewActivity.newIntent(TourProductDetailWebviewActivity.this, paymentUrl), TourPaymentPaycoWebViewActivity.REQUEST_CODE);
                    }
                } else {
                    InternalSchemeManager.launchTargetActivity(TourProductDetailWebviewActivity.this, url);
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
     * 투어 상품 상세 (url 은 페이지가 넘겨준 주소)
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, TourProductDetailWebviewActivity.class);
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

        webView.setWebViewClient(new TourProductDetailWebViewClient());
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
                cookieManager.setCookie(getString(R.string.url_drtour_webview), cookies.get(i));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 결제 완료: 예약 내역으로 이동
        if (requestCode == TourPaymentPaycoWebViewActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            startActivity(TourListWebviewActivity.requestTourReserveList(this));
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
        setContentView(R.layout.activity_drtour_product_detail_webview);

        webView = findViewById(R.id.drtour_webview);

        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        loadUrlWithCookies();
    }
}
