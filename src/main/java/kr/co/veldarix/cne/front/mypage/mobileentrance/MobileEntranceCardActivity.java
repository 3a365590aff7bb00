package kr.co.veldarix.cne.front.mypage.mobileentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 모바일 입장권 웹뷰
 */
public class MobileEntranceCardActivity extends CookieWebViewActivity {

    public static final String EXTRA_TARGET_URL = "targetUrl";

    /**
     * 모바일 입장권 (모바일 시즌권 카드 페이지)
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.MOBILE_SEASON_CARD_WEBVIEW.getUrl();
        Intent intent = new Intent(context, MobileEntranceCardActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    protected int layoutResId() {
        return R.layout.activity_mobile_entrance_card;
    }

    protected int titleResId() {
        return R.string.mypage_mobile_entrance_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId());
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
