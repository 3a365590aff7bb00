/*
 * Reuses the mobile entrance card startup, putting in the season card layout and title through the
 * two resource hooks it overrides.
 */
package kr.co.veldarix.cne.front.mypage.mobileseason;

import android.content.Context;
import android.content.Intent;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;

/**
 * 모바일 시즌권 카드 웹뷰 (모바일 입장권 화면과 같고 레이아웃과 제목만 다르다)
 */
public class MobileSeasonCardActivity extends MobileEntranceCardActivity {

    /**
     * 모바일 시즌권 카드
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.MOBILE_SEASON_CARD_WEBVIEW.getUrl();
        // Targets this class; the inherited static newIntent would open the entrance card activity
        // instead.
        Intent intent = new Intent(context, MobileSeasonCardActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_mobile_season_card;
    }

    @Override
    protected int titleResId() {
        return R.string.mypage_mobile_season_card;
    }
}
