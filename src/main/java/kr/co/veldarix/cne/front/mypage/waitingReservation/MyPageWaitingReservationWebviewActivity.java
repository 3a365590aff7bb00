/*
 * Shows the waiting-reservation list page. newIntent puts the fixed list URL under
 * EXTRA_TARGET_URL, and onCreate inflates the layout, binds the web view and opens that URL.
 */
package kr.co.veldarix.cne.front.mypage.waitingReservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 취소표 대기 예매 목록 웹뷰
 */
public class MyPageWaitingReservationWebviewActivity extends CookieWebViewActivity {

    /**
     * 대기 예매 목록
     */
    public static Intent newIntent(Context context) {
        // The list URL takes no reservation number, so unlike the detail and completion pages it
        // has no placeholder to replace.
        String url = API_URL.TICKETLINK_WEBVIEW.WAITING_LIST.getUrl();
        Intent intent = new Intent(context, MyPageWaitingReservationWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_waiting_reservation);

        // Bound after setContentView so findViewById finds the view, and before openTargetUrl is
        // called.
        webView = findViewById(R.id.my_page_waiting_reservation_webview);

        openTargetUrl();
    }
}
