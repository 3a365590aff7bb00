/*
 * setReserveDetail stores the reservation and calls updateAmounts, which rewrites every section
 * from that one object. First come six amount fields (ticket, extra charge, shipping, optional
 * product, cell phone fee, total), each followed by the won unit string. Then come the payment
 * method text, the cash receipt row and the coupon row. Construction inflates the layout, gives
 * the question-mark image and the request button one shared click listener, and sets the cell
 * phone fee row's visibility once from the application's theater-member flag. The click listener
 * reads the stored detail at click time, so clicks use the latest reservation.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.constants.BookingProgressState;
import kr.co.veldarix.cne.constants.CashReceiptStatus;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.model.ReservePayment;

/**
 * Payment breakdown for a reservation: thousand-formatted won amounts, payment method lines,
 * coupon discount and cash receipt row. Clicks go to CashReceiptListener.
 */
public class MyPagePaymentInformationView extends RelativeLayout {

    private android.view.View rootView;
    private TextView ticketAmountView;

    /**
     * Until a listener is set, both clickable views do nothing when pressed.
     */
    public void setRequestCashReceiptListener(final CashReceiptListener requestCashReceiptListener) {
        this.requestCashReceiptListener = requestCashReceiptListener;
    }
    private TextView extraChargeView;

    private TextView shippingChargeView;
    private TextView optionalProductChargeView;
    private TextView cellPhoneFeeView;
    private TableRow cellPhoneFeeRow;
    private TextView totalAmountView;
    private TextView paymentMethodView;
    private ImageView cashReceiptQuestionMarkView;
    private Button requestCashReceiptButton;
    private TableRow cashReceiptRow;
    private TableRow couponDiscountRow;
    private TextView couponDiscountView;

    private CashReceiptListener requestCashReceiptListener;

    private ReserveDetail reserveDetail;

    public MyPagePaymentInformationView(Context context) {
        this(context, null);
    }

    public MyPagePaymentInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPagePaymentInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * String.valueOf gives plain digits. For example, discount 3000 with coupons ["A","B"] gives
     * "- 3000", the money_unit_won string, then "\nA\nB". The last coupon gets no newline, and an
     * empty list leaves the text ending in a newline.
     */
    private String buildCouponText(final int discountAmount, final ArrayList<String> couponUseList) {
        String couponText = "- " + String.valueOf(discountAmount);
        couponText += getContext().getString(R.string.money_unit_won) + "\n";

        StringBuilder sb = new StringBuilder(couponText);

        for(int i = 0 ; i < couponUseList.size() ; i++) {
            sb.append(couponUseList.get(i));
            if(i != couponUseList.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Builds the method name, a space, the amount from StringUtil.getIntegerToThousandFormat and
     * the won unit. A single newline is appended only when another entry follows.
     */
    private String buildPaymentLine(final ReservePayment reservePayment, final boolean isLast) {
        final String WON = getContext().getResources().getString(R.string.money_unit_won);
        String paymentLine = reservePayment.getPaymentMethodName() + " "
                + StringUtil.getIntegerToThousandFormat(reservePayment.getPaymentAmount())
                + WON;

        if(!isLast) {
            paymentLine += "\n";
        }

        return paymentLine;
    }

    private String buildDepositLine(final ReservePayment reservePayment, final boolean isLast) {
        String depositLine;
        final String WON = getContext().getResources().getString(R.string.money_unit_won);

        // Payment method code "02" gets a four-line block: the schedule label with the amount,
        // then bank name and account number, then the owner label and name, then the deadline
        // label and a date in DATE_FORMAT_YYYYMMDDHHMM.
        if(reservePayment.getPaymentMethodCode().equals("02")) {
            depositLine = getContext().getResources().getString(R.string.deposit_payment_schedule)
                    + " " + StringUtil.getIntegerToThousandFormat(reservePayment.getPaymentAmount())
                    + WON + "\n" + reservePayment.getBankName() + " " + reservePayment.getAccountNo() + "\n"
                    + getContext().getResources().getString(R.string.deposit_account_owner) + " "
                    + reservePayment.getOwnerName() + "\n"
                    + getContext().getResources().getString(R.string.deposit_dead_line) + " "
                    + DateTimeUtil.convertTimeStampToDateFormat(reservePayment.getDepositDeadline(),
                    DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM);
        } else  {
            // Called with isLast true so this inner line adds no newline of its own, leaving only
            // the separator below.
            depositLine = buildPaymentLine(reservePayment, true);
        }

        if(!isLast) {
            // Deposit entries are separated by a blank line, unlike the single newline between
            // plain payment lines.
            depositLine += "\n\n";
        }

        return depositLine;
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.mypage_payment_information_view, this);

        ticketAmountView = (TextView) rootView.findViewById(R.id.ticketAmountTextView);
        extraChargeView = (TextView) rootView.findViewById(R.id.extraChargeTextView);
        shippingChargeView = (TextView) rootView.findViewById(R.id.shippingChargeTextView);
        optionalProductChargeView = (TextView) rootView.findViewById(R.id.optionalProductChargeTextView);
        cellPhoneFeeView = (TextView) rootView.findViewById(R.id.cellPhoneFeeTextView);
        cellPhoneFeeRow = (TableRow) rootView.findViewById(R.id.cellPhoneFeeTableRow);
        totalAmountView = (TextView) rootView.findViewById(R.id.totalAmountTextView);
        paymentMethodView = (TextView) rootView.findViewById(R.id.paymentMethodTextView);
        cashReceiptQuestionMarkView = (ImageView) rootView.findViewById(R.id.cashReceiptQuestionMarkImageView);
        requestCashReceiptButton = (Button) rootView.findViewById(R.id.requestCashReceiptButton);
        cashReceiptRow = (TableRow) rootView.findViewById(R.id.cashReceiptTableRow);
        couponDiscountRow = (TableRow) rootView.findViewById(R.id.couponDiscountTableRow);
        couponDiscountView = (TextView) rootView.findViewById(R.id.couponDiscountTextView);

        cashReceiptQuestionMarkView.setOnClickListener(clickListener);
        requestCashReceiptButton.setOnClickListener(clickListener);

        // In the layout editor preview the row is always shown, and TLApplication is not
        // consulted.
        if(isInEditMode()) {
            cellPhoneFeeRow.setVisibility(VISIBLE);
        } else {
            // Theater members never see the cell phone fee row. This is decided only here, not
            // when a detail is set.
            if(TLApplication.getInstance().isTheaterMember()) {
                cellPhoneFeeRow.setVisibility(GONE);
            } else {
                cellPhoneFeeRow.setVisibility(VISIBLE);
            }
        }

        // reserveDetail is null during construction, so this does not run from the constructor.
        if(getReserveDetail() != null) {
            updateAmounts();
        }
    }

    private void updateCashReceiptButton() {
        final String cashReceiptStatus = getReserveDetail().getReserveBasic().getCashReceiptStatus();
        // NONE or CANCELED hides the whole row. POSSIBLE shows an enabled button, while
        // IMPOSSIBLE, SUBMITTED, ISSUED and FAIL show a disabled one, each with its own text. Any
        // other code shows the row but leaves the button's text and enabled state as they were.
        if(cashReceiptStatus.equals(CashReceiptStatus.NONE.getCashReceiptStaus())
                ||cashReceiptStatus.equals(CashReceiptStatus.CANCELED.getCashReceiptStaus())) {
            cashReceiptRow.setVisibility(View.GONE);
        }else {
            cashReceiptRow.setVisibility(View.VISIBLE);

            if(cashReceiptStatus.equals(CashReceiptStatus.POSSIBLE.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(
                        CashReceiptStatus.getResourceString(CashReceiptStatus.POSSIBLE));
                requestCashReceiptButton.setEnabled(true);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.IMPOSSIBLE.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(
                        CashReceiptStatus.getResourceString(CashReceiptStatus.IMPOSSIBLE));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.SUBMITTED.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(
                        CashReceiptStatus.getResourceString(CashReceiptStatus.SUBMITTED));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.ISSUED.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(
                        CashReceiptStatus.getResourceString(CashReceiptStatus.ISSUED));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.FAIL.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(
                        CashReceiptStatus.getResourceString(CashReceiptStatus.FAIL));
                requestCashReceiptButton.setEnabled(false);
            }
        }
    }

    private void updateCouponDiscount() {
        final int discountAmount = getReserveDetail().getReserveAmount().getDiscountAmount();
        final ArrayList<String> couponUseList = getReserveDetail().getReserveAmount().getCouponUseList();
        // The row is hidden only when both the discount is zero and the coupon list is empty. A
        // zero discount with one coupon still shows "- 0", the unit and the coupon name.
        if(discountAmount == 0 && couponUseList.size() == 0){
            couponDiscountRow.setVisibility(View.GONE);
        }else {
            couponDiscountRow.setVisibility(View.VISIBLE);

            couponDiscountView.setText(buildCouponText(discountAmount, couponUseList));
        }
    }

    /**
     * With no payments the text becomes empty. Only the last entry gets isLast true, so the text
     * never ends in a separator. For example, two entries in a non-WAIT reservation give
     * "line1\nline2".
     */
    private void updatePaymentMethods() {
        final int size = getReserveDetail().getReservePayments().size();
        StringBuilder sb = new StringBuilder();

        for(int i = 0 ; i < size ; i++) {
            // The state is read for every entry, but it is the same for all of them. A WAIT
            // reservation lists every payment through buildDepositLine, and any other state
            // through buildPaymentLine.
            if(getReserveDetail().getReserveBasic().getReserveStateCode().equals(BookingProgressState.WAIT.getBookingProgressState())) {
                if(i < size - 1) {
                    sb.append(buildDepositLine(getReserveDetail().getReservePayments().get(i), false));
                } else {
                    sb.append(buildDepositLine(getReserveDetail().getReservePayments().get(i), true));
                }
            } else {
                if(i < size - 1) {
                    sb.append(buildPaymentLine(getReserveDetail().getReservePayments().get(i), false));
                } else {
                    sb.append(buildPaymentLine(getReserveDetail().getReservePayments().get(i), true));
                }
            }

        }
        paymentMethodView.setText(sb.toString());
    }

    private void updateAmounts() {

        // A null detail leaves every field showing the values from the previous detail.
        if(getReserveDetail() == null) return;

        final String WON = getContext().getResources().getString(R.string.money_unit_won);
        ticketAmountView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getTicketAmount()) + WON);
        extraChargeView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getReserveCommission()) + WON);
        shippingChargeView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getDeliveryPrice()) + WON);
        optionalProductChargeView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getAdditionalProductAmount()) + WON);
        cellPhoneFeeView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getCellPhoneCommission()) + WON);
        totalAmountView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveAmount().getTotalPaymentAmount()) + WON);

        // Every section is rewritten on each call, so a newly set detail replaces all earlier text
        // and visibility.
        updatePaymentMethods();
        updateCashReceiptButton();
        updateCouponDiscount();

        invalidate();
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {

            // The question-mark image and the request button share this listener and are told
            // apart by view id.
            switch (v.getId()) {
                case R.id.cashReceiptQuestionMarkImageView:
                    if(getRequestCashReceiptListener() != null) {
                        getRequestCashReceiptListener().showCashReceiptTerm();
                    }
                    break;
                case R.id.requestCashReceiptButton: {
                    if(getRequestCashReceiptListener() != null) {
                        // Only the exact string "Y" routes to requestCashReceipt. Any other value,
                        // including null, shows the unable dialog, since "Y".equals(null) is
                        // false.
                        if("Y".equals(reserveDetail.getReserveBasic()
                                .getCashReceiptEnableYnByProduct())){
                            getRequestCashReceiptListener().requestCashReceipt();
                        }else {
                            getRequestCashReceiptListener().showCashReceiptUnableAlertDialog();
                        }
                    }
                }
                break;
            }
        }
    };

    public CashReceiptListener getRequestCashReceiptListener() {
        return requestCashReceiptListener;
    }

    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

    public void setReserveDetail(final ReserveDetail reserveDetail) {
        // updateAmounts returns early for null, so clearing the detail does not clear what is
        // shown.
        this.reserveDetail = reserveDetail;
        updateAmounts();
    }
}
