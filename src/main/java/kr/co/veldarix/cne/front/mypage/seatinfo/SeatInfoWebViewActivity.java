/*
 * Opens a reservation's seat information page in a web view screen. newIntent fills the
 * reservation number into the seat info URL, and onCreate sets up the layout and toolbar, then
 * loads that URL.
 */
package kr.co.veldarix.cne.front.mypage.seatinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 예매 좌석 정보 웹뷰
 */
public class SeatInfoWebViewActivity extends CookieWebViewActivity {

    /**
     * 좌석 정보
     */
    public static Intent newIntent(Context context, String reserveNo) {
        // Every "{reserveNo}" in the template is replaced, so reserveNo "123" turns
        // ".../{reserveNo}" into ".../123". A null reserveNo throws here.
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
        setUpToolbar(toolbar, R.string.seat_info_activity_title);

        // The web view is assigned from the layout before openTargetUrl is called.
        webView = findViewById(R.id.webview);

        openTargetUrl();
    }
}
