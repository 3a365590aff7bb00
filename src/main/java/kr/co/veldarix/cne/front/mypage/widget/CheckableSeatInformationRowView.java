package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveSeat;
import kr.co.veldarix.cne.util.StringUtil;

/**
 * One seat of a reservation: grade, seat, price type and price, a cancel check box while the seat
 * can still be cancelled, and the seat's mobile ticket barcode button.
 */
public class CheckableSeatInformationRowView extends LinearLayout {

    public interface CheckableSeatInformationRowViewListener {
        void changedCheck(boolean isChecked, CheckableSeatInformationRowView rowView);

        /** toNo: the ticket number of the seat. */
        void mobileTicketBarcodeStatusButtonViewOnClick(int toNo);
    }

    /** Whether the reservation's barcodes still allow this seat to be cancelled. */
    public boolean barcodeStatusCancelAble;

    private final TLCheckBox checkBox;
    private final TextView gradeTextView;
    private final TextView seatTextView;
    private final TextView priceTextView;
    private final MobileTicketBarcodeStatusButtonView barcodeStatusButton;
    private final View bottomBorder;

    private ReserveSeat reserveSeat;
    private CheckableSeatInformationRowViewListener listener;

    public CheckableSeatInformationRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.checkable_seat_information_row_view, this);
        checkBox = findViewById(R.id.seat_check_box);
        gradeTextView = findViewById(R.id.seat_grade_text_view);
        seatTextView = findViewById(R.id.seat_attribute_text_view);
        priceTextView = findViewById(R.id.seat_price_text_view);
        barcodeStatusButton = findViewById(R.id.mobile_ticket_barcode_status_button_view);
        bottomBorder = findViewById(R.id.bottom_border);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.changedCheck(isChecked, CheckableSeatInformationRowView.this);
                }
            }
        });
        barcodeStatusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && reserveSeat != null) {
                    listener.mobileTicketBarcodeStatusButtonViewOnClick(reserveSeat.getTicketNo());
                }
            }
        });
    }

    /**
     * A cancelled seat ("Y") shows its cancel state instead of a check box, as does every seat
     * whose barcode blocks the cancel: the seats MyPageSeatInformationView counts as cancelable
     * keep the box.
     */
    public void setReserveSeat(ReserveSeat reserveSeat, boolean isCancelableBarcodeStatus, ReserveBasic reserveBasic) {
        this.reserveSeat = reserveSeat;
        this.barcodeStatusCancelAble = isCancelableBarcodeStatus;

        gradeTextView.setText(reserveSeat.getGradeName());
        seatTextView.setText(reserveSeat.getSeatAttribute());
        String price = reserveSeat.getPriceTicketName() + " " + StringUtil.getIntegerToThousandFormat(reserveSeat.getSalePrice())
                + getContext().getString(R.string.money_unit_won);
        if ("Y".equals(reserveSeat.getCancelYn())) {
            price += " " + getContext().getString(R.string.seat_cancel_state_canceled);
        }
        priceTextView.setText(price);

        boolean checkable = !"Y".equals(reserveSeat.getCancelYn()) && isCancelableBarcodeStatus;
        checkBox.setVisibility(checkable ? VISIBLE : INVISIBLE);
    }

    /** The barcode button follows the seat's barcode state together with the reservation's issue state. */
    public void setMobileTicketIssueStateCode(String mobileTicketIssueStateCode) {
        barcodeStatusButton.setMobileTicketBarcodeStatus(reserveSeat.getMobileTicketBarcodeState(), mobileTicketIssueStateCode);
    }

    public ReserveSeat getReserveSeat() {
        return reserveSeat;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setVisibleBottomBorder(boolean visible) {
        bottomBorder.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheckableSeatInformationRowViewListener(CheckableSeatInformationRowViewListener listener) {
        this.listener = listener;
    }
}
