/*
 * Opens the review write or edit page in a web view and attaches the member's access token to the
 * load. The screen closes when the page navigates to one of two internal schemes, which
 * handleScheme catches. The two factories differ only in the reviewId query parameter, and
 * reviewId marks an edit.
 */
package kr.co.veldarix.cne.front.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 후기(리뷰, 링크톡) 작성/수정 웹뷰. 등록하면 RESULT_OK 로 닫는다.
 */
public class ReviewActivity extends CookieWebViewActivity {

    @Override
    protected boolean handleScheme(String url) {
        // The match is on the prefix, so a scheme URL that carries extra parameters is still
        // recognised. Returning true marks the URL as taken here, and every other URL gets false.
        if (url.startsWith(InternalSchemeManager.SCHEME_REVIEW_SAVE)) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else if (url.startsWith(InternalSchemeManager.SCHEME_REVIEW_CLOSE)) {
            // No setResult here, so the caller receives Android's default RESULT_CANCELED.
            finish();
            return true;
        }
        return false;
    }

    /**
     * 후기 작성
     */
    public static Intent newIntent(Context context, String type, int productId) {
        // Built by plain concatenation. For example, type "A" and productId 12 append
        // "?type=A&productId=12".
        String url = API_URL.TICKETLINK_TAPI_WEBVIEW.PRODUCT_REVIEW.getUrl() + "?type=" + type + "&productId=" + productId;
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * 후기 수정
     */
    public static Intent newIntent(Context context, String type, int productId, int reviewId) {
        String url = API_URL.TICKETLINK_TAPI_WEBVIEW.PRODUCT_REVIEW.getUrl() + "?type=" + type + "&productId=" + productId + "&reviewId=" + reviewId;
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void loadTargetUrl() {
        // This override replaces the plain load so that every target load carries the token
        // header.
        webView.loadUrl(targetUrl, accessTokenHeader());
    }

    private Map<String, String> accessTokenHeader() {
        Map<String, String> headers = new HashMap<>();
        // The token is read when the page loads, not when the intent is built, so a token that
        // changed in between is the one sent.
        headers.put("accessToken", TLApplication.getInstance().getAccessToken());
        return headers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setUpToolbar(toolbar, R.string.review_activity_title);

        // Assigned before openTargetUrl, which loads into this view.
        webView = findViewById(R.id.review_webview);

        openTargetUrl();
    }
}
