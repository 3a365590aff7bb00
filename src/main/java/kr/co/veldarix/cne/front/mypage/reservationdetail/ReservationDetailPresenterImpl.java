/*
 * Drives the native reservation detail through the application's data manager, and each response
 * callback first drops the response if onDestroy has cleared the view. Loading is a two-step
 * chain: the detail response starts the cancel-commission request, and only that second response
 * stores the detail. Until both have answered, getReserveDetail returns null and the launchers
 * that need the detail do nothing. Cancel selections are sent as comma-joined number strings, and
 * the fee quote hands its selection back to the view for the confirming cancel. A returned cash
 * receipt or smart ticket screen reloads the whole detail.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.front.mypage.cashreceipt.MyPageAskCashReceiptActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ReserveCancelCommission;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.model.ReserveRefund;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Reservation detail: loads the reservation with its cancellation commissions, quotes and performs
 * the cancel of chosen tickets and additional products (asking for a refund account when the
 * server needs one), issues the mobile ticket, and opens the sub-screens with the loaded data.
 */
public class ReservationDetailPresenterImpl implements MyPageReservationDetailPresenter {

    /** Request code of the smart ticket screen (see MyPageReservationDetailActivity). */
    public static final int REQUEST_CODE_SMART_TICKET = 9000;

    /**
     * The request methods and all response callbacks return early once onDestroy has set this to
     * null.
     */
    private MyPageReservationDetailView view;
    private final int reserveNo;
    /**
     * Fixed at construction from the caller's screenBrightness and returned as is by
     * getSavedBrightness.
     */
    private final float savedBrightness;
    /**
     * Set only when the commission request answers, so it stays null before the first full load
     * and keeps its old value when a reload fails.
     */
    private ReserveDetail reserveDetail;

    public ReservationDetailPresenterImpl(MyPageReservationDetailView view, int reserveNo, float screenBrightness) {
        this.view = view;
        this.reserveNo = reserveNo;
        this.savedBrightness = screenBrightness;
    }

    /**
     * The view also serves as the BaseActivity the request listeners are built with. The cast
     * throws for any other view and yields null after onDestroy.
     */
    private BaseActivity handler() {
        return (BaseActivity) view;
    }

    /** "1,2,3"; "" for null or empty. */
    private static String join(List<Integer> numbers) {
        // A comma goes before each number except the first, which is detected by the builder still
        // being empty. So [3, 7, 12] gives "3,7,12" and [5] gives "5", with no trailing separator.
        StringBuilder builder = new StringBuilder();
        if (numbers != null) {
            for (Integer number : numbers) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(number);
            }
        }
        return builder.toString();
    }

    /**
     * Both keys are always sent, with an absent selection as an empty value, so the fee quote and
     * the cancel send the same pair for the same selection. requestCancel adds its refund-check
     * flag to this map.
     */
    private static HashMap<String, String> cancelParams(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reserveDetailNos", join(reserveDetailNos));
        params.put("additionalProductOrderNos", join(additionalProductOrderNos));
        return params;
    }

    @Override
    public void requestBookingDetail() {
        // A plain load uses the dialog progress; onActivityResult reloads through this overload.
        requestBookingDetail(false);
    }

    @Override
    public void requestBookingDetail(final boolean isSwipeRefresh) {
        if (view == null) return;

        // The anonymous TypeToken subclass keeps the generic type so Gson can parse the data field
        // as a ReserveDetail.
        Type type = new TypeToken<JsonResponseBase<ReserveDetail>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_RESERVE_DETAIL.getUrl(reserveNo), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ReserveDetail>>(handler(), !isSwipeRefresh) {
                    @Override
                    public void onResponse(JsonResponseBase<ReserveDetail> response) {
                        if (view == null) return;
                        // A success without data is treated like a failure, because there would be
                        // nothing to show. The spinner is hidden first, so a swipe refresh does
                        // not keep spinning while the screen closes.
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            // The detail is not stored yet; it is passed along and stored together
                            // with the commissions.
                            requestCancelCommissions(response.getData(), isSwipeRefresh);
                        } else {
                            view.hideSwipeRefreshProgress();
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                        }
                    }
                });
    }

    /** The commission rows shown with the detail; without them the detail shows an empty list. */
    private void requestCancelCommissions(final ReserveDetail detail, boolean isSwipeRefresh) {
        Type type = new TypeToken<JsonResponseBase<ArrayList<ReserveCancelCommission>>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_RESERVE_CANCEL_COMMISSION.getUrl(reserveNo), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ArrayList<ReserveCancelCommission>>>(handler(), !isSwipeRefresh) {
                    @Override
                    public void onResponse(JsonResponseBase<ArrayList<ReserveCancelCommission>> response) {
                        if (view == null) return;
                        // A failed commission request does not fail the load: a failed result or
                        // null data becomes an empty list, and the detail is still stored and
                        // shown.
                        ArrayList<ReserveCancelCommission> commissions = response.getResult().isSuccess() && response.getData() != null
                                ? response.getData() : new ArrayList<ReserveCancelCommission>();
                        // Stored only at this point, so a reload that fails at the detail step
                        // leaves the previously loaded detail in place.
                        reserveDetail = detail;
                        view.hideSwipeRefreshProgress();
                        view.displayReservationDetail(detail, commissions);
                    }
                });
    }

    @Override
    public void requestCancelFee(final List<Integer> reserveDetailNos, final List<Integer> additionalProductOrderNos) {
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<ReserveRefund>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_RESERVE_CANCEL_FEE.getUrl(reserveNo),
                cancelParams(reserveDetailNos, additionalProductOrderNos), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ReserveRefund>>(handler()) {
                    @Override
                    public void onResponse(JsonResponseBase<ReserveRefund> response) {
                        if (view == null) return;
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            // The same lists that were quoted go to the dialog, so confirming it
                            // cancels exactly the quoted selection.
                            view.showCancelFeeGuideDialog(response.getData(), reserveDetailNos, additionalProductOrderNos);
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestCancel(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos) {
        // Defaults to checking the refund account, so the server may answer with the
        // refund-account-required code.
        requestCancel(reserveDetailNos, additionalProductOrderNos, true);
    }

    @Override
    public void requestCancel(List<Integer> reserveDetailNos, List<Integer> additionalProductOrderNos, boolean checkRefundAccount) {
        if (view == null) return;

        HashMap<String, String> params = cancelParams(reserveDetailNos, additionalProductOrderNos);
        // "Y" asks the server to check for a refund account. "N" is sent only when a caller uses
        // the three-argument overload with false.
        params.put("refundAccountCheckYn", checkRefundAccount ? "Y" : "N");
        // The cancel response's data is never read, so it is parsed as a plain Object.
        Type type = new TypeToken<JsonResponseBase<Object>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_RESERVE_CANCEL.getUrl(reserveNo), params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Object>>(handler()) {
                    @Override
                    public void onResponse(JsonResponseBase<Object> response) {
                        if (view == null) return;
                        // There are three outcomes: success shows the completion message, the
                        // refund-account-required code asks the user to register an account, and
                        // any other failure shows the server message.
                        if (response.getResult().isSuccess()) {
                            view.showCancelCompleteDialog(response.getResult().getMessage());
                        } else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.REQUIRED_REFUND_ACCOUNT_CODE.getCode()) {
                            view.showRegisterBankAccountDialog(response.getResult().getMessage());
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestSmartTicketTicketing() {
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<Object>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_MOBILE_TICKET_ISSUE.getUrl(reserveNo), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Object>>(handler()) {
                    @Override
                    public void onResponse(JsonResponseBase<Object> response) {
                        if (view == null) return;
                        if (response.getResult().isSuccess()) {
                            view.showSmartTicketIssuingCompleteDialog(response.getResult().getMessage());
                        } else {
                            // A failed issue offers a reload of the detail rather than a plain
                            // error, and carries the server's message.
                            view.showRefreshReserveDetailDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    /** Only a loaded reservation with a barcode image has a landscape barcode. */
    @Override
    public void determineDisplayLandscapeBarcode() {
        if (view == null || reserveDetail == null) return;
        String barcodeImagePath = reserveDetail.getReserveBasic().getBarcodeImagePath();
        // An empty path counts as no barcode, the same as null.
        if (barcodeImagePath != null && !barcodeImagePath.isEmpty()) {
            view.displayLandscapeBarcode(reserveDetail.getReserveBasic());
        }
    }

    @Override
    public void startAboutSmartTicketActivity() {
        view.launchAboutSmartTicketActivity();
    }

    @Override
    public void startSmartTicketActivity() {
        // 0 is passed as the reserve detail number when no single ticket is chosen.
        view.launchSmartTicketActivity(reserveNo, 0);
    }

    @Override
    public void startSmartTicketActivity(int ticketNo) {
        // ticketNo is passed in the reserveDetailNo position of the launch.
        view.launchSmartTicketActivity(reserveNo, ticketNo);
    }

    @Override
    public void startAdditionalInformationActivity() {
        view.launchAdditionalInformationActivity(reserveNo);
    }

    @Override
    public void startReservationUserInformationActivity() {
        // Ignored before the first full load, because the user list comes from the stored detail.
        if (reserveDetail == null) return;
        view.launchReservationUserInformationActivity(reserveDetail.getSeasonTicketUserInfos());
    }

    @Override
    public void startReservationAdvancedTicketActivity() {
        // Ignored before the first full load, because the advance ticket list comes from the
        // stored detail.
        if (reserveDetail == null) return;
        view.launchReservationAdvancedTicketActivity(reserveDetail.getReserveAdvanceTicketList());
    }

    @Override
    public void startReservationTicketCancelNoticeActivity() {
        view.launchReservationTicketCancelNoticeActivity();
    }

    @Override
    public void startAdditionalProductCancelNoticeActivity() {
        view.launchAdditionalProductCancelNoticeActivity();
    }

    /**
     * A cash receipt requested (RESULT_OK) or a smart ticket screen closed may have changed the
     * reservation, so it is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cash receipt screen triggers a reload only with RESULT_OK, while the smart ticket
        // screen triggers one with any result code. For example, REQUEST_CODE_SMART_TICKET with
        // RESULT_CANCELED still reloads.
        if ((requestCode == MyPageAskCashReceiptActivity.REQUEST_CODE_CASH_RECEIPT && resultCode == Activity.RESULT_OK)
                || requestCode == REQUEST_CODE_SMART_TICKET) {
            // Reloads with the dialog progress; the stored detail is replaced only after both
            // requests answer.
            requestBookingDetail();
        }
    }

    @Override
    public ReserveDetail getReserveDetail() {
        // Null until the detail and commission responses have both arrived at least once.
        return reserveDetail;
    }

    @Override
    public float getSavedBrightness() {
        return savedBrightness;
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped. Requests already sent still complete, and their callbacks
        // return on the null view.
        view = null;
    }
}
