/*
 * Shows the member terms agreement page in a WebView, after copying the reservation cookies for
 * that page into the WebView cookie store. The WebViewClient turns custom-scheme URLs into
 * actions. Completion returns RESULT_OK and passes on the caller's postCalledActivityName extra,
 * failure shows an error alert, and three term links open CommonStaticWebViewActivity. JavaScript
 * alerts become native dialogs that must be acknowledged. Back steps through web history first; at
 * the first page it leaves with RESULT_CANCELED, which LoginActivity handles under request 9011.
 */
package kr.co.veldarix.cne.front.auth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ColorUtil;

/**
 * 약관동의 페이지 액티비티
 */
@SuppressLint("SetJavaScriptEnabled")
public class MemberAgreementActivity extends TranslateBaseActivityFromRight {

    public static final String TAG = "MemberAgreementActivity";

    /**
     * Bound in loadAgreementPage rather than in onCreate, so onBackPressed depends on that method
     * having run.
     */
    private WebView webView;

    /**
     * Bound in onCreate before setupToolbar runs, because setupToolbar reads it.
     */
    private Toolbar toolbar;

    private TextView toolbarTitle;

    /**
     * 웹뷰 설정을 담당한다.
     */
    private void configureWebSettings() {
        // The settings object is fetched once and reused for each setting below.
        WebSettings webSettings = this.webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The WebView sends the application's user agent string instead of the default one.
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());
    }

    /**
     * 약관 동의 페이지를 로드한다.
     */
    private void loadAgreementPage() {

        // The WebView is bound here, so configureWebSettings, which runs next, has a view to work
        // on.
        webView = findViewById(R.id.webView);

        configureWebSettings();

        webView.setWebViewClient(new JoinAgreementWebViewClient());
        webView.setWebChromeClient(new JoinAgreementWebChromeClient());

        String agreementUrl = API_URL.TICKETLINK_WEBVIEW.MEMBER_AGREEMENT.getUrl();

        //예약 쿠키를 웹뷰의 쿠키 매니저에 셋팅한다.
        CookieManager cookieManager = CookieManager.getInstance();
        // Both first-party and third-party cookies are accepted, so the reservation cookies can be
        // sent with the page's requests.
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Every cookie in the shared WebView cookie store is removed, not just this page's, before
        // the reservation cookies are added.
        cookieManager.removeAllCookies(null);

        // When no cookies come back (null), the loop is skipped and the page loads without
        // reservation cookies.
        List<String> cookies = AuthApiUtil.getReservationCookie(agreementUrl);
        String domain = AuthApiUtil.getReservationHost();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                // Each cookie string is set against the reservation host, not against the
                // agreement URL.
                cookieManager.setCookie(domain, cookies.get(i));
            }
        }

        // Flushing writes the cookie changes to persistent storage before the page loads.
        cookieManager.flush();

        // The load comes last, after settings, clients and cookies are all in place.
        webView.loadUrl(agreementUrl);
    }

    /**
     * 약관동의 액티비티를 위한 인텐트를 생성한다.
     * @param context 컨텍스트
     * @return 약관동의 액티비티를 위한 인텐트
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MemberAgreementActivity.class);
    }

    protected void setupToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);

        this.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The built-in title is hidden; the layout has its own title view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationIcon(R.drawable.back_arrow_black);

        // The navigation icon reuses onBackPressed, so it follows the same history-first rule.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The result is set before super closes the activity, so the caller receives
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_agreement);

        View rootView = findViewById(R.id.memberAgreementActivityRootView);
        LinearLayout toolbarContainer = findViewById(R.id.toolbarContainer);
        toolbar = findViewById(R.id.memberAgreementActivityToolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        setupToolbar();

        toolbarContainer.bringToFront();
        rootView.invalidate();

        loadAgreementPage();
    }

    /**
     * 약관 페이지 redirect URL 처리 액션
     */
    private class JoinAgreementWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // This uses contains rather than equality, so the marker matches anywhere in the URL,
            // for example one with a query string added.
            if (url.contains("ticketlink://memberAgreementComplete")) {

                Intent resultIntent = new Intent();
                // The extra is passed straight through; if the caller never set it, getStringExtra
                // gives null and null is passed on.
                resultIntent.putExtra("postCalledActivityName", getIntent().getStringExtra("postCalledActivityName"));
                setResult(RESULT_OK, resultIntent);

                finish();
                return true;
            } else if (url.contains("ticketlink://memberAgreementFail")) {
                // On failure an alert is shown and the activity stays on the page.
                TLAlertDialogFragment.showAlertDialog(MemberAgreementActivity.this, "", getResources().getString(R.string.error_member_agreement));
                return true;
            } else if (url.startsWith("ticketlink://termUseAgreement")) {
                startCommonWebViewActivity(CommonStaticWebViewActivity.ExternalTarget.TERM_USER_AGREEMENT.getTargetType(), getResources().getString(R.string.ticket_link_term_use_agreement));
                return true;
            } else if (url.startsWith("ticketlink://privacyUsage")) {
                startCommonWebViewActivity(CommonStaticWebViewActivity.ExternalTarget.TERM_PRIVACY_USEAGE.getTargetType(), getResources().getString(R.string.ticket_link_term_privacy_usage));
                return true;
            } else if (url.startsWith("ticketlink://promotional")) {
                startCommonWebViewActivity(CommonStaticWebViewActivity.ExternalTarget.TERM_PROMOTION.getTargetType(), getResources().getString(R.string.ticket_link_term_promotion));
                return true;
            }
            // Any other URL falls to the default handling, which returns false, so the WebView
            // loads it itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 약관페이지의 자바스크립트가 넘어올 경우 UI를 제어하기 위해 사용되는 클래스
     */
    private class JoinAgreementWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so its OK button is the only way it closes and calls
            // confirm. Returning true tells the WebView that the app handles the alert, and the
            // page's script waits until confirm is called.
            new AlertDialog.Builder(MemberAgreementActivity.this).setTitle("").setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).create().show();
            return true;
        }
    }

    /**
     * 약관 상세 페이지를 보여주는 공통 웹뷰 액티비티를 기동한다.
     *
     * @param targetType  Webview 에 들어갈 url 구분값
     * @param headerTitle targetUrl 로 전달할 값
     */
    public void startCommonWebViewActivity(String targetType, String headerTitle) {

        Intent commonWebViewIntent = new Intent(MemberAgreementActivity.this, CommonStaticWebViewActivity.class);
        commonWebViewIntent.putExtra("targetType", targetType);
        // The header title is sent under the extra name "targetUrl".
        commonWebViewIntent.putExtra("targetUrl", headerTitle);
        startActivity(commonWebViewIntent);
    }
}
