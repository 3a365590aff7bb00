/*
 * Opens the waiting-reservation payment-complete page on top of CookieWebViewActivity. newIntent
 * builds the page URL for one waiting reservation and stores it under EXTRA_TARGET_URL. onCreate
 * inflates the layout, binds the web view and opens that URL.
 */
package kr.co.veldarix.cne.front.mypage.waitingReservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 취소표 대기 예매 결제 완료 웹뷰
 */
public class MyPageWaitingReservationCompleteWebViewActivity extends CookieWebViewActivity {

    /**
     * 대기 예매 결제 완료
     */
    public static Intent newIntent(Context context, String waitingReservationNo) {
        // The {waitingReservationNo} placeholder in the URL template is replaced by the given
        // number. For example, 123 turns .../{waitingReservationNo} into .../123. The value is
        // inserted as given, without URL encoding.
        String url = API_URL.TICKETLINK_WEBVIEW.WAITING_PAYMENT_COMPLETE.getUrl().replace("{waitingReservationNo}", waitingReservationNo);
        Intent intent = new Intent(context, MyPageWaitingReservationCompleteWebViewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_waiting_reservation_complete);

        // Assigned after setContentView, because findViewById needs the inflated layout, and
        // before openTargetUrl is called.
        webView = findViewById(R.id.my_page_waiting_reservation_complete_webview);

        openTargetUrl();
    }
}
