/*
 * E-sports main page, optionally opened on one tab; newIntent builds the address and onCreate
 * opens it with the reservation cookies.
 */
package kr.co.veldarix.cne.front.esports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * e스포츠 메인 웹뷰
 */
public class ESportsWebviewActivity extends CookieWebViewActivity {

    /**
     * e스포츠 메인
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.ESPORT.getUrl();
        Intent intent = new Intent(context, ESportsWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * e스포츠 메인의 탭(tabId)
     */
    public static Intent newIntent(Context context, String tabId) {
        // tabId is appended as is, without URL encoding; for example, tabId 2 gives the ESPORT
        // address followed by ?tabId=2.
        String url = API_URL.TICKETLINK_WEBVIEW.ESPORT.getUrl() + "?tabId=" + tabId;
        Intent intent = new Intent(context, ESportsWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esports_webview);

        // Assigned before openTargetUrl, which configures and loads this view.
        webView = findViewById(R.id.esports_webview);

        openTargetUrl();
    }
}
