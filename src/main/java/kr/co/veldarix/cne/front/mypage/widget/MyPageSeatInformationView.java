/*
 * Shows one reservation's seats and add-on products as checkable rows, and tracks which rows can
 * be cancelled and which the user has checked. Calling setReserveDetail stores the detail and
 * rebuilds everything through refreshView. That rebuild works out one cancellability verdict for
 * the whole booking, creates one row per seat and per product, records the cancellable ones and
 * sets up the shared CancelAllCheckView. Row and CancelAllCheckView callbacks keep the selection
 * lists and the all-checked counts in step and pass clicks to the SeatInformationListener. The
 * public getters turn the recorded rows back into reservation detail numbers or product delivery
 * ids.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constants.AdditionalProductDeliveryState;
import kr.co.veldarix.cne.constants.BookingProgressState;
import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveDetail;

public class MyPageSeatInformationView extends RelativeLayout {

    private static final String TAG = MyPageSeatInformationView.class.getSimpleName();

    private MyPageDetailSectionTitleView sectionTitleView;
    private LinearLayout seatInformationHolder;
    private LinearLayout additionalProductInformationHolder;
    private LinearLayout additionalProductLayout;

    /**
     * Holds only seat rows that refreshView judged cancellable, meaning not already cancelled and
     * with a cancellable barcode state. Seat rows that are displayed but not in this list are
     * never touched by select-all.
     */
    public ArrayList<CheckableSeatInformationRowView> checkableSeatInformationRowViewArrayList;
    /**
     * Seat rows in the order the user checked them, always a subset of what the row listener
     * reported; refreshView empties it, so a rebuild drops any selection.
     */
    public ArrayList<CheckableSeatInformationRowView> selectedCheckableSeatInformationRowViewArrayList;
    /**
     * Holds only product rows whose cancel flag is "N" and whose delivery state is set and is not
     * TRANSIT.
     */
    public ArrayList<CheckableAdditionalProductInformationRowView> checkableAdditionalProductInformationRowViewArrayList;
    public ArrayList<CheckableAdditionalProductInformationRowView> selectedCheckableAdditionalProductInformationRowViewArrayList;

    private CancelAllCheckView cancelAllCheckView;

    private SeatInformationListener seatInformationListener;
    private ReserveDetail reserveDetail;

    /**
     * Relays the cancel and notice clicks to the outer listener only when one is set, so clicks
     * made before setSeatInformationListener are dropped.
     */
    private final CancelAllCheckView.Listener cancelAllCheckViewListener = new CancelAllCheckView.Listener() {

        @Override
        public void doCancel() {
            if (getSeatInformationListener() != null) {
                getSeatInformationListener().cancel();
            }
        }

        @Override
        public void selectAll(boolean isAllChecked) {
            Log.d(TAG, "cancelAllCheckViewListener isAllChecked: " + isAllChecked);
            for (int i=0; i< checkableSeatInformationRowViewArrayList.size(); i++) {
                checkableSeatInformationRowViewArrayList.get(i).setChecked(isAllChecked);
            }
            for (int i=0; i< checkableAdditionalProductInformationRowViewArrayList.size(); i++) {
                checkableAdditionalProductInformationRowViewArrayList.get(i).setChecked(isAllChecked);
            }
        }

        @Override
        public void onClickCancelNoticeButtonView() {
            if (getSeatInformationListener() != null) {
                getSeatInformationListener().onClickCancelNoticeButtonView();
            }
        }

        @Override
        public void onClickAdditionalProductCancelNoticeButtonView() {
            if (getSeatInformationListener() != null) {
                getSeatInformationListener().onClickAdditionalProductCancelNoticeButtonView();
            }
        }
    };

    private final CheckableSeatInformationRowView.CheckableSeatInformationRowViewListener checkableSeatInformationRowViewListener = new CheckableSeatInformationRowView.CheckableSeatInformationRowViewListener() {
        @Override
        public void changedCheck(boolean isChecked, CheckableSeatInformationRowView rowView) {
            if (isChecked) {
                selectedCheckableSeatInformationRowViewArrayList.add(rowView);
            } else {
                selectedCheckableSeatInformationRowViewArrayList.remove(rowView);
            }
            if (checkableAdditionalProductInformationRowViewArrayList.size() > 0) {
                int allCheckBoxSize = checkableSeatInformationRowViewArrayList.size() + checkableAdditionalProductInformationRowViewArrayList.size();
                int checkedCheckBoxSize = selectedCheckableSeatInformationRowViewArrayList.size() + selectedCheckableAdditionalProductInformationRowViewArrayList.size();
                cancelAllCheckView.setAllChecked(allCheckBoxSize, checkedCheckBoxSize);
            }else{
                cancelAllCheckView.setAllChecked(checkableSeatInformationRowViewArrayList.size(), selectedCheckableSeatInformationRowViewArrayList.size());
            }
        }

        @Override
        public void mobileTicketBarcodeStatusButtonViewOnClick(int toNo) {
            TLLog.d(TAG, "[smart ticket no] " + toNo);
            if (getSeatInformationListener() != null) {
                getSeatInformationListener().onMobileTicketBarcodeButtonClick(toNo);
            }
        }
    };

    private final CheckableAdditionalProductInformationRowView.CheckableAdditionalProductInformationRowViewListener checkableAdditionalProductInformationRowViewListener = new CheckableAdditionalProductInformationRowView.CheckableAdditionalProductInformationRowViewListener() {
        @Override
        public void changedCheck(boolean isChecked, CheckableAdditionalProductInformationRowView rowView) {
            if (isChecked) {
                selectedCheckableAdditionalProductInformationRowViewArrayList.add(rowView);
            } else {
                selectedCheckableAdditionalProductInformationRowViewArrayList.remove(rowView);
            }
            int allCheckBoxSize = checkableSeatInformationRowViewArrayList.size() + checkableAdditionalProductInformationRowViewArrayList.size();
            int checkedCheckBoxSize = selectedCheckableSeatInformationRowViewArrayList.size() + selectedCheckableAdditionalProductInformationRowViewArrayList.size();
            cancelAllCheckView.setAllChecked(allCheckBoxSize, checkedCheckBoxSize);
        }
    };

    /**
     * Entries that do not parse are logged and skipped, so the result can be shorter than the
     * input. For example, ["12", "x", "7"] gives [12, 7].
     */
    private ArrayList<Integer> toIntegers(ArrayList<String> stringArrayList) {
        ArrayList<Integer> integers = new ArrayList<>();
        for (String string : stringArrayList) {
            try {
                int integer = Integer.parseInt(string);
                integers.add(integer);
            } catch (NumberFormatException nfe) {
                Log.w("NumberFormat", "Parsing failed! " + string + " can not be an integer");
            }
        }
        return integers;
    }

    /**
     * Implemented by the hosting screen to carry out cancellation, show the notices and open a
     * mobile ticket barcode for the given ticket number.
     */
    public interface SeatInformationListener {
        void cancel();
        void onClickCancelNoticeButtonView();
        void onClickAdditionalProductCancelNoticeButtonView();
        void onMobileTicketBarcodeButtonClick(int toNo);
    }

    /**
     * Inflates the layout with this view as its root, so the ids looked up below must exist in
     * mypage_seat_information_view. The four lists are created here so that the listeners and
     * refreshView can rely on them being non-null.
     */
    private void initView() {
        View layout = RelativeLayout.inflate(getContext(), R.layout.mypage_seat_information_view, this);
        seatInformationHolder = (LinearLayout) layout.findViewById(R.id.seatInformationHolder);
        additionalProductLayout = (LinearLayout) layout.findViewById(R.id.additional_product_layout);
        additionalProductInformationHolder = (LinearLayout) layout.findViewById(R.id.additionalProductInformationHolder);
        cancelAllCheckView = (CancelAllCheckView) layout.findViewById(R.id.cancelableAllCheckView);
        sectionTitleView = (MyPageDetailSectionTitleView) layout.findViewById(R.id.sectionTitleView);
        cancelAllCheckView.setCancelAllCheckViewListener(cancelAllCheckViewListener);

        checkableSeatInformationRowViewArrayList = new ArrayList<>();
        selectedCheckableSeatInformationRowViewArrayList = new ArrayList<>();
        checkableAdditionalProductInformationRowViewArrayList = new ArrayList<>();
        selectedCheckableAdditionalProductInformationRowViewArrayList = new ArrayList<>();

        if (getReserveDetail() != null) {
            refreshView();
        }
    }

    /**
     * Returns true when the current time is earlier than or equal to the close date, so a
     * cancellation at the exact close instant still counts as before the deadline.
     */
    private boolean isBeforeCancelCloseDate(ReserveBasic reserveBasic){
        //취소 마감일 이전인지 확인
        boolean isBeforeCancelCloseDate = false;
        Date now = new Date();
        Date cancelCloseDate = new Date(reserveBasic.getReserveCancelCloseDate());
        if(now.compareTo(cancelCloseDate) <=   0){
            isBeforeCancelCloseDate = true;

        }
        return isBeforeCancelCloseDate;
    }

    private void refreshView() {
        if (getReserveDetail() == null) {
            return;
        }

        ReserveDetail reserveDetail = getReserveDetail();
        ReserveBasic reserveBasic = reserveDetail.getReserveBasic();
        // The first verdict is based on the mobile ticket issue state: cancelling is allowed
        // unless that status is one IssueStatus marks as cancel-unable.
        boolean isCancelableReserveStateIssueStateCode = !MobileTicketIssueCodes.IssueStatus.isCancelUnAble(MobileTicketIssueCodes.IssueStatus.codeOf(reserveBasic.getMobileTicketIssueStateCode()));
        // Starts out equal to the issue verdict, which is what stays in place when there are no
        // seats and the loop below does not run.
        boolean isCancelableBarcodeStatus = isCancelableReserveStateIssueStateCode;

        //다시 호출될 수 있으므로 이전 목록을 비움
        if (checkableSeatInformationRowViewArrayList != null) {
            checkableSeatInformationRowViewArrayList.clear();
        }

        if (selectedCheckableSeatInformationRowViewArrayList != null) {
            selectedCheckableSeatInformationRowViewArrayList.clear();
        }

        if (checkableAdditionalProductInformationRowViewArrayList != null) {
            checkableAdditionalProductInformationRowViewArrayList.clear();
        }

        if (selectedCheckableAdditionalProductInformationRowViewArrayList != null) {
            selectedCheckableAdditionalProductInformationRowViewArrayList.clear();
        }

        seatInformationHolder.removeAllViews();
        additionalProductInformationHolder.removeAllViews();

        int reserveSeatCount = reserveDetail.getReserveSeats().size();


        for (int i = 0; i < reserveSeatCount; i++) {
            //티켓 1장이라도 [취소 불가] 또는 티켓 1장이라도 [불가] 인 경우 모두 [불가] 처리
            isCancelableBarcodeStatus = MobileTicketIssueCodes.BarcodeStatus.isCancelAble(MobileTicketIssueCodes.BarcodeStatus.valueOf(reserveDetail.getReserveSeats().get(i).getMobileTicketBarcodeState()));
            if (!isCancelableBarcodeStatus) {
                isCancelableReserveStateIssueStateCode = false;
                break;
            } else {
                isCancelableBarcodeStatus = isCancelableReserveStateIssueStateCode;
                if (!isCancelableReserveStateIssueStateCode) {
                    break;
                }
                if (!isBeforeCancelCloseDate(reserveBasic)) {
                    isCancelableReserveStateIssueStateCode = false;
                    break;
                }
            }
        }

        // Every seat gets a row, and each row gets the same booking-wide barcode flag. Only rows
        // the row itself marks as barcodeStatusCancelAble, and whose seat is not cancelled ("Y"),
        // go into the cancellable list.
        for (int i = 0; i < reserveSeatCount; i++) {
            CheckableSeatInformationRowView checkableView = new CheckableSeatInformationRowView(getContext());
            checkableView.setCheckableSeatInformationRowViewListener(checkableSeatInformationRowViewListener);
            checkableView.setReserveSeat(reserveDetail.getReserveSeats().get(i), isCancelableBarcodeStatus, reserveBasic);
            checkableView.setMobileTicketIssueStateCode(reserveBasic.getMobileTicketIssueStateCode());
            if (!checkableView.getReserveSeat().getCancelYn().equals("Y") && checkableView.barcodeStatusCancelAble) {
                checkableSeatInformationRowViewArrayList.add(checkableView);
            }
            seatInformationHolder.addView(checkableView);
            // Only the last row drops its bottom border, so the list ends without a trailing
            // divider.
            if(i == reserveSeatCount -1){
                checkableView.setVisibleBottomBorder(false);
            }else{
                checkableView.setVisibleBottomBorder(true);
            }
        }

        int additionalProductCount = reserveDetail.getReserveBasic().getAdditionalProductOrderList().size();
        if (reserveDetail.getReserveBasic().getAdditionalProductOrderList().size() > 0) {
            // Runs after the seat loop because each product row is given the finished cancellable
            // seat list. The name/count and cancel-flag lists are read by the same index i as the
            // order list, so those lists must be parallel to it.
            for (int i = 0; i < reserveDetail.getReserveBasic().getAdditionalProductOrderList().size(); i++) {
                CheckableAdditionalProductInformationRowView checkableView = new CheckableAdditionalProductInformationRowView(getContext());
                checkableView.setCheckableSeatInformationRowViewListener(checkableAdditionalProductInformationRowViewListener);
                checkableView.setAdditionalProduct(reserveDetail.getReserveBasic().getAdditionalProductOrderNameAndCount().get(i),
                        reserveDetail.getReserveBasic().getAdditionalProductCancelYn().get(i), reserveBasic, checkableSeatInformationRowViewArrayList);
                if (reserveDetail.getReserveBasic().getAdditionalProductCancelYn().get(i).equals("N") &&
                        reserveDetail.getReserveBasic().getAdditionalProductDeliveryStateCode() != null &&
                                !reserveDetail.getReserveBasic().getAdditionalProductDeliveryStateCode().equals(AdditionalProductDeliveryState.TRANSIT.getAdditionalProductDeliveryState())) {
                    checkableAdditionalProductInformationRowViewArrayList.add(checkableView);
                }
                // Rows are added in order-list order, so a row's child index in the holder equals
                // its product index. The id getters below rely on this.
                additionalProductInformationHolder.addView(checkableView);
                if(i == additionalProductCount - 1){
                    checkableView.setVisibleBottomBorder(false);
                }else{
                    checkableView.setVisibleBottomBorder(true);
                }
            }
        } else {
            additionalProductLayout.setVisibility(GONE);
        }


        // The cancel controls show only when the booking-wide verdict still allows cancelling and
        // the delivery state is anything but "DELIVERY".
        if (isCancelableReserveStateIssueStateCode && !reserveBasic.getDeliveryStateCode().equals("DELIVERY")) {
            cancelAllCheckView.setVisibility(VISIBLE);
        } else {
            cancelAllCheckView.setVisibility(GONE);
        }
        // The all-check box is hidden once the whole reservation is in the ALL_CANCEL state, even
        // if the cancel view itself is visible.
        if (!reserveBasic.getReserveStateCode().equals(BookingProgressState.ALL_CANCEL.getBookingProgressState())) {
            cancelAllCheckView.showAllCheckBox(true);
        } else {
            cancelAllCheckView.showAllCheckBox(false);
        }
        cancelAllCheckView.setCancelButtonState(getReserveDetail().getReserveBasic());


        seatInformationHolder.invalidate();
        additionalProductInformationHolder.invalidate();

        sectionTitleView.setProvideMySeatView(reserveDetail.getProvideMySeatView());
    }

    /**
     * Looks up each cancellable product's delivery id by the row's child index. For example, if
     * products 0 and 2 of three are cancellable, it reads delivery ids 0 and 2 and parses them,
     * dropping any that are not numeric.
     */
    public ArrayList<Integer> getCancelableAdditionalProductIds() {
        ArrayList<String> additionalProductIds = new ArrayList<>();
        for (int i = 0; i < checkableAdditionalProductInformationRowViewArrayList.size(); i++) {
            int index = additionalProductInformationHolder.indexOfChild(checkableAdditionalProductInformationRowViewArrayList.get(i));
            additionalProductIds.add(reserveDetail.getReserveBasic().getAdditionalProductDeliveryId().get(index));
        }
        ArrayList<Integer> additionalProductIdIntegers = toIntegers(additionalProductIds);
        return additionalProductIdIntegers;
    }

    /**
     * Returns the detail numbers of every cancellable seat, whether or not it is checked, in the
     * order the rows were built.
     */
    public ArrayList<Integer> getCancelableTicketReserveDetailNumbers() {
        ArrayList<Integer> seatNos = new ArrayList<>();
        for (int i = 0; i < checkableSeatInformationRowViewArrayList.size(); i++) {
            CheckableSeatInformationRowView checkableView = checkableSeatInformationRowViewArrayList.get(i);
            seatNos.add(checkableView.getReserveSeat().getReserveDetailNo());

        }
        return seatNos;
    }

    public MyPageSeatInformationView(Context context) {
        this(context, null);
    }

    public MyPageSeatInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance is inflated and has its lists ready
     * before setReserveDetail is called.
     */
    public MyPageSeatInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

    public SeatInformationListener getSeatInformationListener() {
        return seatInformationListener;
    }

    /**
     * Same lookup as getCancelableAdditionalProductIds, but over the checked products in the order
     * they were checked.
     */
    public ArrayList<Integer> getSelectedCancelableAdditionalProductIds() {
        ArrayList<String> additionalProductIds = new ArrayList<>();
        for (int i = 0; i < selectedCheckableAdditionalProductInformationRowViewArrayList.size(); i++) {
            int index = additionalProductInformationHolder.indexOfChild(selectedCheckableAdditionalProductInformationRowViewArrayList.get(i));
            additionalProductIds.add(reserveDetail.getReserveBasic().getAdditionalProductDeliveryId().get(index));
        }
        ArrayList<Integer> additionalProductIdIntegers = toIntegers(additionalProductIds);
        return additionalProductIdIntegers;
    }

    /**
     * Returns detail numbers for the checked seats only, in the order they were checked.
     */
    public ArrayList<Integer> getSelectedCancelableTicketReserveDetailNumbers() {
        ArrayList<Integer> seatNos = new ArrayList<>();
        for (int i = 0; i < selectedCheckableSeatInformationRowViewArrayList.size(); i++) {
            CheckableSeatInformationRowView checkableView = selectedCheckableSeatInformationRowViewArrayList.get(i);
            seatNos.add(checkableView.getReserveSeat().getReserveDetailNo());

        }
        return seatNos;
    }

    /**
     * Every call rebuilds all rows and clears both selection lists, so the caller has to read any
     * selection it needs before passing a new detail.
     */
    public void setReserveDetail(ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        refreshView();
    }

    /**
     * A null listener is allowed; every forwarding call checks for null first.
     */
    public void setSeatInformationListener(SeatInformationListener seatInformationListener) {
        this.seatInformationListener = seatInformationListener;
    }
}
