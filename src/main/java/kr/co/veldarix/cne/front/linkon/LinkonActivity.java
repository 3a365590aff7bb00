/*
 * Linkon main page under a titled toolbar with pull-to-refresh, opened with the reservation
 * cookies through openTargetUrl. Its chrome client lets videos in the page play full screen.
 */
package kr.co.veldarix.cne.front.linkon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 링크온 메인 웹뷰
 */
public class LinkonActivity extends CookieWebViewActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 링크온 메인
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.LINKON_MAIN.getUrl();
        Intent intent = new Intent(context, LinkonActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected WebChromeClient newWebChromeClient() {
        // Called from configureWebView inside openTargetUrl, which runs after onCreate assigns
        // webView, so the client receives the real WebView rather than null.
        return new FullscreenableChromeClient(this, webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkon);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setUpToolbar(toolbar, R.string.linkon_activity_title);

        // Must be assigned before openTargetUrl, since newWebChromeClient hands this field to the
        // full-screen client.
        webView = findViewById(R.id.webview);
        swipeRefreshLayout = findViewById(R.id.linkon_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the page now shown and hides the spinner at once instead of waiting for
                // the load to finish.
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        openTargetUrl();
    }
}
