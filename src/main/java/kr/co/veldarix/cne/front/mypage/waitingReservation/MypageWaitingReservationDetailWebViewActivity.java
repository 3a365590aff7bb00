/*
 * Shows the detail page of one waiting reservation. newIntent fills the reservation number into
 * the URL and stores it under EXTRA_TARGET_URL. onCreate inflates the layout, binds the web view
 * and opens that URL.
 */
package kr.co.veldarix.cne.front.mypage.waitingReservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 취소표 대기 예매 상세 웹뷰
 */
public class MypageWaitingReservationDetailWebViewActivity extends CookieWebViewActivity {

    /**
     * 대기 예매 상세
     */
    public static Intent newIntent(Context context, String waitingReservationNo) {
        // Every {waitingReservationNo} in the template becomes the given number, unencoded. For
        // example, 45 turns .../{waitingReservationNo} into .../45.
        String url = API_URL.TICKETLINK_WEBVIEW.WAITING_DETAIL.getUrl().replace("{waitingReservationNo}", waitingReservationNo);
        Intent intent = new Intent(context, MypageWaitingReservationDetailWebViewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_reservation_detail);

        // This layout's web view uses the id webview. It is bound after setContentView and before
        // openTargetUrl.
        webView = findViewById(R.id.webview);

        openTargetUrl();
    }
}
