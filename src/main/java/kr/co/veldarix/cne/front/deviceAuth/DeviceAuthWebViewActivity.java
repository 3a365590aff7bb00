/*
 * Device authentication screen that opens the authentication page, or the device registration page
 * when the intent's moveType is PRODUCT, with the reservation cookies. It reports RESULT_OK when
 * the page asks to close.
 */
package kr.co.veldarix.cne.front.deviceAuth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 기기 인증 웹뷰. 상품 상세(moveType PRODUCT)에서 오면 기기 등록 화면을 연다.
 */
public class DeviceAuthWebViewActivity extends CookieWebViewActivity {

    /**
     * Extra read in onCreate; only the value PRODUCT changes which page opens.
     */
    public static final String EXTRA_MOVE_TYPE = "moveType";

    /**
     * 기기 인증
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.DEVICE_AUTH.getUrl();
        Intent intent = new Intent(context, DeviceAuthWebViewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCloseWebView() {
        // A closeWebView link ends the screen with RESULT_OK, whereas the base class only
        // finishes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        webView = findViewById(R.id.common_webView);

        // configureWebView is called directly instead of openTargetUrl, because targetUrl may be
        // swapped before loading.
        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        // 상품 상세에서 예매 전 기기 등록을 요청한 경우
        if ("PRODUCT".equals(getIntent().getStringExtra(EXTRA_MOVE_TYPE))) {
            // The registration address replaces whatever address the intent carried.
            targetUrl = API_URL.TICKETLINK_WEBVIEW.DEVICE_REGISTER.getUrl();
        }
        loadUrlWithCookies();
    }
}
