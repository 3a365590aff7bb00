/*
 * Fills the viewing date, hall name, seat info and price-type rows of a smart ticket detail
 * screen. setSmartTicketDetail stores the detail and runs updateViews, which writes all four text
 * views. A null detail is stored but leaves the shown text as it was.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.SmartTicketDetail;

public class SmartTicketInfoView extends LinearLayout {
    private SmartTicketDetail smartTicketDetail;

    private View rootView;
    private TextView watchingDateTextView;
    private TextView hallNameTextView;
    private TextView seatInfoTextView;
    private TextView priceInfoTypeTextView;

    public SmartTicketInfoView(Context context) {
        this(context, null);
    }

    public SmartTicketInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTicketInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The inflated rows are attached to this LinearLayout, and the four fields are looked up
        // from them.
        rootView = LinearLayout.inflate(getContext(), R.layout.smart_ticket_info_view, this);
        watchingDateTextView = rootView.findViewById(R.id.watching_date_text_view);
        hallNameTextView = rootView.findViewById(R.id.hall_name_text_view);
        seatInfoTextView = rootView.findViewById(R.id.seat_info_text_view);
        priceInfoTypeTextView = rootView.findViewById(R.id.price_info_type_text_view);

        if(smartTicketDetail != null) {
            updateViews();
        }
    }

    /**
     * When a detail is present, all four fields are replaced together, so no row keeps a value
     * from an earlier ticket.
     */
    private void updateViews() {
        if(smartTicketDetail == null) {
            return;
        }

        watchingDateTextView.setText(smartTicketDetail.getdisplayDate());
        hallNameTextView.setText(smartTicketDetail.getHallName());
        seatInfoTextView.setText(smartTicketDetail.getSeatInfo());
        // The price type is inserted into the cash_receipt_price template with String.format; if
        // the template holds one %s, the type text takes its place.
        priceInfoTypeTextView.setText(String.format(getContext().getString(R.string.cash_receipt_price), smartTicketDetail.getPriceType()));
    }

    public SmartTicketDetail getSmartTicketDetail() {
        return smartTicketDetail;
    }

    public void setSmartTicketDetail(SmartTicketDetail smartTicketDetail) {
        this.smartTicketDetail = smartTicketDetail;
        updateViews();
    }
}
