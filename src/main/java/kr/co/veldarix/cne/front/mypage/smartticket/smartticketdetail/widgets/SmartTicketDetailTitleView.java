/*
 * Fills the header of a smart ticket detail screen with a status badge, the product name and the
 * ticket count. setSmartTicketDetail stores the detail and runs updateViews. updateViews first
 * sets the badge's text appearance, background drawable and label from the state code, then writes
 * the name and count. The state codes are grouped the same way the barcode area groups them, so
 * the badge and the barcode overlays stay consistent.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constants.SmartTicketStatus;
import kr.co.veldarix.cne.model.SmartTicketDetail;

public class SmartTicketDetailTitleView extends LinearLayout {
    private SmartTicketDetail smartTicketDetail;

    private View rootView;
    private TextView badgeTextView;
    private TextView productTitleTextView;
    private TextView ticketCountTextView;

    public SmartTicketDetailTitleView(Context context) {
        this(context, null);
    }

    public SmartTicketDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTicketDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout's children are attached to this LinearLayout, and the three text views are
        // found among them.
        rootView = LinearLayout.inflate(getContext(), R.layout.smart_ticket_detail_title_view, this);
        badgeTextView = rootView.findViewById(R.id.title_badge_text_view);
        productTitleTextView = rootView.findViewById(R.id.product_title_text_view);
        ticketCountTextView = rootView.findViewById(R.id.ticket_count_text_view);

        if(smartTicketDetail != null) {
            updateViews();
        }
    }

    /**
     * Only reached from updateViews after its null check, so the detail is non-null here.
     */
    private void updateBadge() {
        if(badgeTextView == null) {
            return;
        }

        String smartTicketStateCode = smartTicketDetail.getSmartTicketStateCode();
        // Both usable states share one badge: background title_label_02 with the "possible" label.
        if(smartTicketStateCode.equals(SmartTicketStatus.POSSIBLE.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.PRESENT_RECEIVE.getTicketStatus())) {
            TextViewCompat.setTextAppearance(badgeTextView, R.style.f_10_T1);
            badgeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.title_label_02));
            badgeTextView.setText(getContext().getString(R.string.smart_ticket_status_possible));

        } else if(smartTicketStateCode.equals(SmartTicketStatus.USED.getTicketStatus())) {
            TextViewCompat.setTextAppearance(badgeTextView, R.style.f_10_T1);
            badgeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.title_label_04));
            badgeTextView.setText(getContext().getString(R.string.smart_ticket_status_used));

        } else if(smartTicketStateCode.equals(SmartTicketStatus.EXPIRED.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.NOT_EXIST.getTicketStatus())) {
            TextViewCompat.setTextAppearance(badgeTextView, R.style.f_10_T1);
            badgeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.title_label_05));
            badgeTextView.setText(getContext().getString(R.string.smart_ticket_status_expire));

        } else if(smartTicketStateCode.equals(SmartTicketStatus.PRESENT_SEND.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.POSSIBLE_RETURN.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.IMPOSSIBLE_RETURN.getTicketStatus())) {
            TextViewCompat.setTextAppearance(badgeTextView, R.style.SmartTicketHeaderBadge_GiftComplete);
            // Text appearances are applied in order, so any attribute defined in both styles ends
            // up with the f_10_T6 value.
            TextViewCompat.setTextAppearance(badgeTextView, R.style.f_10_T6);
            badgeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.title_label_03));
            badgeTextView.setText(getContext().getString(R.string.smart_ticket_status_present_send));
        }

        // Requests a redraw of the badge after its style and background were swapped.
        badgeTextView.invalidate();
    }

    /**
     * Returns without changes when no detail is set; otherwise the badge is updated before the two
     * text fields.
     */
    private void updateViews() {
        if(smartTicketDetail == null) {
            return;
        }

        updateBadge();
        productTitleTextView.setText(smartTicketDetail.getProductName());
        ticketCountTextView.setText(smartTicketDetail.getSmartTicketCount());
    }

    public SmartTicketDetail getSmartTicketDetail() {
        return smartTicketDetail;
    }

    /**
     * Stores the detail and refreshes at once; a null detail leaves the current text in place.
     */
    public void setSmartTicketDetail(SmartTicketDetail smartTicketDetail) {
        this.smartTicketDetail = smartTicketDetail;
        updateViews();
    }

}
