/*
 * Opens a bridge page in a cookie web view that uses FullscreenableChromeClient. newIntent puts
 * the filled-in address into EXTRA_TARGET_URL, and onCreate binds the web view before opening that
 * address.
 */
package kr.co.veldarix.cne.front.linkon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 링크온 멀티 브릿지 웹뷰
 */
public class MultiBridgeActivity extends CookieWebViewActivity {

    /**
     * 브릿지 페이지
     */
    public static Intent newIntent(Context context, String bridgeId) {
        // Every {bridgeId} in the bridge address is replaced literally. bridgeId must not be null,
        // because String.replace throws on a null replacement.
        String url = API_URL.TICKETLINK_WEBVIEW.LINKON_BRIDGE.getUrl().replace("{bridgeId}", bridgeId);
        Intent intent = new Intent(context, MultiBridgeActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected WebChromeClient newWebChromeClient() {
        return new FullscreenableChromeClient(this, webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkon_multi_bridge);

        webView = findViewById(R.id.webview);

        openTargetUrl();
    }
}
