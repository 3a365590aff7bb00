/*
 * Declares the screen calls ReservationDetailPresenterImpl makes after its server responses. These
 * show the loaded detail with its commission rows, show the refund quote and the cancel,
 * refund-account, ticket-issue and error dialogs, and launch sub-screens with data the presenter
 * takes from the loaded reservation.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail;

import java.util.List;

import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveCancelCommission;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.model.ReserveRefund;
import kr.co.veldarix.cne.model.SeasonTicketUserInfo;

/**
 * The native reservation detail as ReservationDetailPresenterImpl drives it.
 */
public interface MyPageReservationDetailView extends BaseView<MyPageReservationDetailPresenter> {

    /**
     * Called only after both the detail request and the commission request have answered;
     * reserveCancelCommissions is an empty list when the commission request fails.
     */
    void displayReservationDetail(ReserveDetail reserveDetail, List<ReserveCancelCommission> reserveCancelCommissions);

    void displayLandscapeBarcode(ReserveBasic reserveBasic);

    void hideSwipeRefreshProgress();

    /** The refund quoted for the selection, which is cancelled when the dialog is confirmed. */
    void showCancelFeeGuideDialog(ReserveRefund reserveRefund, List<Integer> reserveDetailNo, List<Integer> additionalProductOrderNo);

    void showCancelCompleteDialog(String cancelCompleteMessage);

    /**
     * Shown when a cancel fails with the refund-account-required code, in place of the general
     * error dialog.
     */
    void showRegisterBankAccountDialog(String entryBankAccountMessage);

    void showSmartTicketIssuingCompleteDialog(String mobileTicketConfirmMessage);

    /**
     * Shown when mobile ticket issuing fails, in place of showErrorDialog.
     */
    void showRefreshReserveDetailDialog(String refreshConfirmMessage);

    void showErrorDialog(String errorMessage);

    void showErrorDialogAndFinish(String errorMessage);

    void launchAboutSmartTicketActivity();

    /**
     * reserveDetailNo is 0 when the whole reservation's smart tickets are opened.
     */
    void launchSmartTicketActivity(int reserveNo, int reserveDetailNo);

    void launchAdditionalInformationActivity(int reserveNo);

    void launchReservationUserInformationActivity(List<SeasonTicketUserInfo> seasonTicketUserInfoList);

    void launchReservationAdvancedTicketActivity(List<ReserveAdvanceTicket> reserveAdvanceTickets);

    void launchAdditionalProductCancelNoticeActivity();

    void launchReservationTicketCancelNoticeActivity();
}
