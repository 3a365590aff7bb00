/*
 * Shows the dormant-account release page in a WebView and sends the stored access token and fixed
 * OS and service headers with the first request. onCreate sets up the toolbar, then the WebView
 * settings and clients, then loads the page. The WebViewClient watches each navigation for the
 * exact success URL; when it sees that URL, the activity returns RESULT_OK to its caller and
 * closes. Back presses, including the toolbar's up arrow, step back through web history before
 * they leave the activity.
 */
package kr.co.veldarix.cne.front.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.util.ColorUtil;

/**
 * <pre>
 * 휴면해제 웹뷰 액티비티 클래스
 * </pre>
 */
@SuppressLint("SetJavaScriptEnabled")
public class LiftSleepAccountActivity extends TranslateBaseActivityFromRight {

    /**
     * Assigned in onCreate; configureWebView, loadSleepAccountPage and onBackPressed all read it,
     * so they may only run after findViewById has filled it.
     */
    private WebView webView;

    /**
     * 웹뷰 헤더에 필요한 정보를 담아서 로드 요청을 한다.
     */
    private void loadSleepAccountPage() {
        TLApplication tlApplication = TLApplication.getInstance();
        // The page address comes from the webview API URL table, and the headers built below go
        // with this one loadUrl call.
        String url = API_URL.TICKETLINK_TAPI_WEBVIEW.SLEEP_ACCOUNT.getUrl();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("accessToken", tlApplication.getAccessToken());
        headerMap.put("OS_TYPE", "AOS");
        headerMap.put("SERVICE_TYPE", "COEX");
        // The headers travel with this load request, so the page can tell who is logged in and
        // which platform and service are calling.
        webView.loadUrl(url, headerMap);
    }

    /**
     * 액션바의 타이틀을 지정한다.
     */
    private void setActionBarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }
    }

    /**
     * 웹뷰 설정을 담당한다.
     *
     */
    private void configureWebView() {
        // The release page needs script and DOM storage to run, which is why the class suppresses
        // the JavaScript lint warning.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Overview mode together with a wide viewport lays the page out at its own viewport width
        // and zooms out so it fits the screen.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // Both clients are attached before loadSleepAccountPage, so the first page and every
        // navigation it triggers already pass through them.
        this.webView.setWebViewClient(new LiftSleepAccountWebViewClient());
        this.webView.setWebChromeClient(new LiftSleepAccountWebChromeClient());
    }


    /**
     * 휴면해제 액티비티를 위한 인텐트를 생성한다.
     * @param context 컨텍스트
     * @return 휴면해제 액티비티를 위한 인텐트
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LiftSleepAccountActivity.class);
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back only goes to the previous page. Once the history is
        // empty, the activity closes with whatever result has been set.
        if (this.webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_sleep_acount);

        View rootView = findViewById(R.id.rootView);
        LinearLayout toolbarContainer = findViewById(R.id.toolbarContainer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The WebView must be bound here, before configureWebView and loadSleepAccountPage run at
        // the end of onCreate.
        webView = findViewById(R.id.webView);

        //-- Set toolbar
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        this.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The up arrow reuses onBackPressed, so it follows the same history-first rule as the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setActionBarTitle();
        // Keeps the toolbar container drawn above the WebView, and invalidate forces the root to
        // redraw in the new order.
        toolbarContainer.bringToFront();
        rootView.invalidate();

        // Settings and clients come first and the load second; loading first would run the page
        // without JavaScript and without the URL watcher.
        configureWebView();
        loadSleepAccountPage();
    }

    /**
     * 휴면해제 페이지의 URL 이동을 처리하는 웹뷰 클라이언트 클래스
     *
     */
    private class LiftSleepAccountWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The check is exact equality, so a success URL with any extra query or fragment does
            // not match. Returning true means the WebView itself loads none of the URLs passed
            // here; only this one leads to an action.
            if (url.equals("ticketlink://wakingUpSleepSuccess")) {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
    }

    /**
     * 자바스크립트 호출을 위한 클래스
     *
     */
    private class LiftSleepAccountWebChromeClient extends WebChromeClient {

        /**
         * Each override simply defers to the default handling of alert, confirm and prompt
         * dialogs.
         */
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
    }

}
