/*
 * Event list or one event's detail page under a toolbar with the event title. The up button
 * finishes the screen through the base class, and the page opens with the reservation cookies.
 */
package kr.co.veldarix.cne.front.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 이벤트 (목록 / 상세) 웹뷰
 */
public class EventActivity extends CookieWebViewActivity {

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
        // For example, eventId 45 replaces {eventId} in the detail address with 45.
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
        // The toolbar comes from the layout just set, so setContentView must run first.
        setUpToolbar(toolbar, R.string.category_item_event);

        // Assigned before openTargetUrl, which configures and loads this view.
        webView = findViewById(R.id.event_webview);

        openTargetUrl();
    }
}
