package kr.co.veldarix.cne.front.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 이벤트 (목록 / 상세) 웹뷰
 */
public class EventActivity extends CookieWebViewActivity {

    public static final String EXTRA_TARGET_URL = "targetUrl";

    /**
     * 이벤트 목록
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.EVENT_LIST_WEBVIEW.getUrl();
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * 이벤트 상세
     */
    public static Intent newIntent(Context context, String eventId) {
        String url = API_URL.TICKETLINK_WEBVIEW.EVENT_DETAIL_WEBVIEW.getUrl().replace("{eventId}", eventId);
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        Toolbar toolbar = findViewById(R.id.event_activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.category_item_event);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        webView = findViewById(R.id.event_webview);

        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        loadUrlWithCookies();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 툴바 뒤로가기 버튼
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
