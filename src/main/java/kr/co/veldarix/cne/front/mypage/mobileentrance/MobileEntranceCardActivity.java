/*
 * Shows a mobile card page in a cookie-carrying web view. The layout and toolbar title come from
 * two overridable hooks, so a subclass can reuse the same startup with other resources.
 */
package kr.co.veldarix.cne.front.mypage.mobileentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 모바일 입장권 웹뷰
 */
public class MobileEntranceCardActivity extends CookieWebViewActivity {

    /**
     * 모바일 입장권 (모바일 시즌권 카드 페이지)
     */
    public static Intent newIntent(Context context) {
        // Loads the mobile season card address, the same one MobileSeasonCardActivity uses.
        String url = API_URL.TICKETLINK_WEBVIEW.MOBILE_SEASON_CARD_WEBVIEW.getUrl();
        Intent intent = new Intent(context, MobileEntranceCardActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * Hook read in onCreate; any layout returned must contain R.id.toolbar and R.id.webview.
     */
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
        setUpToolbar(toolbar, titleResId());

        webView = findViewById(R.id.webview);

        // webView must be assigned before openTargetUrl runs.
        openTargetUrl();
    }
}
