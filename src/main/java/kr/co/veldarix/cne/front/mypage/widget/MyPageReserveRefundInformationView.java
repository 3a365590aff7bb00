/*
 * Shows a reservation's refund breakdown: total payment, refunded parts, deducted commission and
 * fees, and the final refund. It also shows a cash-receipt row whose visibility, label and enabled
 * state follow the refund's cash-receipt status. Construction inflates the layout, binds the child
 * views, wires both cash-receipt controls to one shared click listener, and decides once whether
 * the cell-phone commission row appears. setReserveDetail stores the model and rewrites every
 * amount through updateViews, which ends by refreshing the cash-receipt row. Clicks are forwarded
 * to a host-supplied CashReceiptListener and do nothing without one.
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

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.cne.constants.CashReceiptStatus;
import kr.co.veldarix.cne.model.ReserveDetail;

public class MyPageReserveRefundInformationView extends RelativeLayout{

    private View inflatedView;
    private ReserveDetail reserveDetail;

    private TextView totalPaymentAmountTextView;
    private TextView refundTicketAmountTextView;
    private TextView refundReserveCommissionTextView;
    private TextView refundAdditionalProductAmountTextView;
    private TextView refundDeliveryPriceTextView;
    private TextView refundReserveCancelCommissionTextView;
    private TextView refundCellPhoneCommissionTextView;
    private TableRow refundCellPhoneCommissionTableRow;
    private TableRow cashReceiptTableRow;
    private ImageView cashReceiptQuestionMarkImageView;
    private TextView refundRemitChargeAmountTextView;
    private Button requestCashReceiptButton;
    private TextView refundTotalAmountTextView;

    /**
     * Host callbacks; while this is null, which is the default, both cash-receipt controls ignore
     * taps.
     */
    private CashReceiptListener requestCashReceiptListener;

    /**
     * Serves both controls, dispatching on the clicked view's id. The question mark asks the host
     * to show the terms. The button calls requestCashReceipt only when the product flag is exactly
     * "Y"; any other value, null included, shows the unable dialog instead. The button path reads
     * the reserve detail, so a model must be set before the button is tapped.
     */
    private final View.OnClickListener cashReceiptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch(v.getId()) {
                case R.id.refundInfoCashReceiptQuestionMarkImageView: // 현금영수증 물음표 아이콘
                    if(getRequestCashReceiptListener() != null) {
                        getRequestCashReceiptListener().showCashReceiptTerm();
                    }
                    break;
                case R.id.requestCashReceiptButton: // 현금영수증 신청버튼
                    if (getRequestCashReceiptListener() != null) {
                        if ("Y".equals(getReserveDetail().getReserveBasic().getCashReceiptEnableYnByProduct())) {
                            getRequestCashReceiptListener().requestCashReceipt();
                        } else {
                            getRequestCashReceiptListener().showCashReceiptUnableAlertDialog();
                        }
                    }
                    break;
            }
        }
    };

    public MyPageReserveRefundInformationView(Context context) {
        this(context, null);
    }

    public MyPageReserveRefundInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so binding and the one-time row decision happen exactly once
     * per instance.
     */
    public MyPageReserveRefundInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }


    private void bindViews(){
        // With this view as root, the layout's children are attached here, and every id below must
        // exist in this layout.
        inflatedView = RelativeLayout.inflate(getContext(), R.layout.mypage_reserve_refund_information_view, this);
        totalPaymentAmountTextView = (TextView) inflatedView.findViewById(R.id.totalPaymentAmountTextView);
        refundTicketAmountTextView = (TextView) inflatedView.findViewById(R.id.refundTicketAmountTextView);
        refundReserveCommissionTextView = (TextView) inflatedView.findViewById(R.id.refundReserveCommissionTextView);
        refundAdditionalProductAmountTextView = (TextView) inflatedView.findViewById(R.id.refundAdditionalProductAmountTextView);
        refundDeliveryPriceTextView = (TextView) inflatedView.findViewById(R.id.refundDeliveryPriceTextView);
        refundReserveCancelCommissionTextView = (TextView) inflatedView.findViewById(R.id.refundReserveCancelCommissionTextView);
        refundCellPhoneCommissionTextView = (TextView) inflatedView.findViewById(R.id.refundCellPhoneCommissionTextView);
        refundCellPhoneCommissionTableRow = (TableRow) inflatedView.findViewById(R.id.refundCellPhoneCommissionTableRow);
        cashReceiptTableRow = (TableRow) inflatedView.findViewById(R.id.cashReceiptTableRow);
        cashReceiptQuestionMarkImageView = (ImageView) inflatedView.findViewById(R.id.refundInfoCashReceiptQuestionMarkImageView);
        refundRemitChargeAmountTextView = (TextView) inflatedView.findViewById(R.id.refundRemitChargeAmountTextView);
        requestCashReceiptButton = (Button) inflatedView.findViewById(R.id.requestCashReceiptButton);
        refundTotalAmountTextView = (TextView) inflatedView.findViewById(R.id.refundTotalAmountTextView);

        cashReceiptQuestionMarkImageView.setOnClickListener(cashReceiptClickListener);
        requestCashReceiptButton.setOnClickListener(cashReceiptClickListener);

        // In the layout editor preview the row is always shown and the application singleton is
        // not consulted. At runtime the row is hidden for theater or sports-club members and shown
        // for everyone else. This is decided only at construction; updateViews never revisits it.
        if(inflatedView.isInEditMode()) {
            refundCellPhoneCommissionTableRow.setVisibility(VISIBLE);
        } else {
            if(!(TLApplication.getInstance().isTheaterMember() || TLApplication.getInstance().isSportsClubMember())) {
                refundCellPhoneCommissionTableRow.setVisibility(VISIBLE);
            } else {
                refundCellPhoneCommissionTableRow.setVisibility(GONE);
            }
        }


        if(getReserveDetail() != null) {
            updateViews();
        }
    }

    /**
     * A null status returns without touching the row, so it keeps its earlier visibility. NONE or
     * CANCELED hide the row; any other status shows it. POSSIBLE enables the button with its
     * label; IMPOSSIBLE, SUBMITTED, ISSUED and FAIL each set their own label and disable the
     * button. A status matching none of these leaves the button's text and enabled state as they
     * were.
     */
    private void updateCashReceiptButton() {
        String cashReceiptStatus = getReserveDetail().getReserveRefundInfo().getCancelCashReceiptStatus();
        if (cashReceiptStatus == null) return;

        if(cashReceiptStatus.equals(CashReceiptStatus.NONE.getCashReceiptStaus()) || cashReceiptStatus.equals(CashReceiptStatus.CANCELED.getCashReceiptStaus())) {
            cashReceiptTableRow.setVisibility(GONE);
        } else {
            cashReceiptTableRow.setVisibility(VISIBLE);
            if(cashReceiptStatus.equals(CashReceiptStatus.POSSIBLE.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(CashReceiptStatus.getResourceString(CashReceiptStatus.POSSIBLE));
                requestCashReceiptButton.setEnabled(true);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.IMPOSSIBLE.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(CashReceiptStatus.getResourceString(CashReceiptStatus.IMPOSSIBLE));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.SUBMITTED.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(CashReceiptStatus.getResourceString(CashReceiptStatus.SUBMITTED));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.ISSUED.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(CashReceiptStatus.getResourceString(CashReceiptStatus.ISSUED));
                requestCashReceiptButton.setEnabled(false);
            } else if(cashReceiptStatus.equals(CashReceiptStatus.FAIL.getCashReceiptStaus())) {
                requestCashReceiptButton.setText(CashReceiptStatus.getResourceString(CashReceiptStatus.FAIL));
                requestCashReceiptButton.setEnabled(false);
            }
        }
    }

    /**
     * Every amount goes through StringUtil's thousand formatter and gets the won unit string from
     * resources appended. getReserveRefundInfo must be non-null here.
     */
    private void updateViews() {
        if(getReserveDetail() == null) return;

        String won = getContext().getResources().getString(R.string.money_unit_won);

        totalPaymentAmountTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getTotalPaymentAmount()) + won);
        refundTicketAmountTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundTicketAmount()) + won);
        refundReserveCommissionTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundReserveCommission()) + won);
        refundAdditionalProductAmountTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundAdditionalProductAmount()) + won);
        refundDeliveryPriceTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundDeliveryPrice()) + won);
        // Cancellation commission and remit charge are shown as deductions: zero prints "0" plus
        // the unit, while any other value gets a "- " prefix. For example, a commission of 2000
        // prints "- ", then the formatted 2000, then the unit.
        if(getReserveDetail().getReserveRefundInfo().getReserveCancelCommission() == 0) {
            refundReserveCancelCommissionTextView.setText("0" + won);
        } else {
            refundReserveCancelCommissionTextView.setText("- " + StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getReserveCancelCommission()) + won);
        }
        refundCellPhoneCommissionTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundCellPhoneCommission()) + won);
        if(getReserveDetail().getReserveRefundInfo().getRemitChargeAmount() == 0) {
            refundRemitChargeAmountTextView.setText("0" + won);
        } else {
            refundRemitChargeAmountTextView.setText("- " + StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRemitChargeAmount()) + won);
        }
        // The final refund is printed as the model gives it, not summed from the rows above.
        refundTotalAmountTextView.setText(StringUtil.getIntegerToThousandFormat(getReserveDetail().getReserveRefundInfo().getRefundAmount()) + won);

        // Runs last on every model update, so the cash-receipt row always reflects the newest
        // status.
        updateCashReceiptButton();
    }

    // Getter / Setter
    public CashReceiptListener getRequestCashReceiptListener() {
        return requestCashReceiptListener;
    }

    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

    public void setRequestCashReceiptListener(CashReceiptListener requestCashReceiptListener) {
        this.requestCashReceiptListener = requestCashReceiptListener;
    }

    /**
     * Stores the model and re-renders at once. The listener may be set before or after this, since
     * it is looked up per tap.
     */
    public void setReserveDetail(ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        updateViews();
    }
}
