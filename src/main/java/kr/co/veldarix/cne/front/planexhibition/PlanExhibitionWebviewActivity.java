/*
 * Opens the plan exhibition web page in the shared cookie web view layout, either at its main page
 * or at one tab. Each factory fills the URL template and passes the result through
 * EXTRA_TARGET_URL. onCreate assigns webView before calling openTargetUrl.
 */
package kr.co.veldarix.cne.front.planexhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 기획전 웹뷰
 */
public class PlanExhibitionWebviewActivity extends CookieWebViewActivity {

    /**
     * 기획전 메인
     */
    public static Intent newIntent(Context context) {
        // The whole "/{tabId}" segment is removed, slash included, so a template ending in
        // "/{tabId}" ends at its parent path instead.
        String url = API_URL.TICKETLINK_WEBVIEW.PLAN_EXHIBITION.getUrl().replace("/{tabId}", "");
        Intent intent = new Intent(context, PlanExhibitionWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * 기획전 탭(tabId)
     */
    public static Intent newIntent(Context context, String tabId) {
        // Only the placeholder is replaced and the slash before it stays, so the tab id becomes
        // the last path segment.
        String url = API_URL.TICKETLINK_WEBVIEW.PLAN_EXHIBITION.getUrl().replace("{tabId}", tabId);
        Intent intent = new Intent(context, PlanExhibitionWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        // Must be assigned before openTargetUrl, which loads into this view.
        webView = findViewById(R.id.common_webView);

        openTargetUrl();
    }
}
