package kr.co.veldarix.cne.front.mypage.reservationdetail;

import android.content.Intent;

import java.util.List;

import kr.co.veldarix.cne.model.ReserveDetail;

public interface MyPageReservationDetailPresenter {

    void requestBookingDetail();

    /** isSwipeRefresh: the pull-to-refresh spinner shows the progress instead of the dialog. */
    void requestBookingDetail(boolean isSwipeRefresh);

    /** Quotes the refund of cancelling these tickets and additional products (either may be null). */
    void requestCancelFee(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos);

    void requestCancel(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos);

    /** checkRefundAccount false: cancel without asking for a refund account first. */
    void requestCancel(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos, boolean checkRefundAccount);

    void requestSmartTicketTicketing();

    void determineDisplayLandscapeBarcode();

    void startAboutSmartTicketActivity();

    /** The smart tickets of the whole reservation. */
    void startSmartTicketActivity();

    /** One ticket's smart ticket. */
    void startSmartTicketActivity(int ticketNo);

    void startAdditionalInformationActivity();

    void startReservationUserInformationActivity();

    void startReservationAdvancedTicketActivity();

    void startReservationTicketCancelNoticeActivity();

    void startAdditionalProductCancelNoticeActivity();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    ReserveDetail getReserveDetail();

    /** The window brightness before the barcode raised it. */
    float getSavedBrightness();

    void onDestroy();
}
