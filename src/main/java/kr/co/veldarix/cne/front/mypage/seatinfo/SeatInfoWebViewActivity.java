package kr.co.veldarix.cne.front.mypage.seatinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 예매 좌석 정보 웹뷰
 */
public class SeatInfoWebViewActivity extends CookieWebViewActivity {

    public static final String EXTRA_TARGET_URL = "targetUrl";

    /**
     * 좌석 정보
     */
    public static Intent newIntent(Context context, String reserveNo) {
        String url = API_URL.TICKETLINK_WEBVIEW.SEAT_INFO.getUrl().replace("{reserveNo}", reserveNo);
        Intent intent = new Intent(context, SeatInfoWebViewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.seat_info_activity_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        webView = findViewById(R.id.webview);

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
