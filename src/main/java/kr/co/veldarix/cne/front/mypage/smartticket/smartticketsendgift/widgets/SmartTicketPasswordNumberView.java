/*
 * Draws one password digit slot as a circular background with a digit text view on top. The
 * constructor inflates the layout and finds both child views. Both setters store their value and
 * call updateView, which writes the text and then maps the status to a background drawable and a
 * digit visibility. A new view starts DISABLED with empty text, so it shows the disabled circle
 * with no digit.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;

public class SmartTicketPasswordNumberView extends RelativeLayout {
    private TextView numberTextView;
    private View backgroundView;
    private String text = "";

    private Status status = Status.DISABLED;

    /**
     * Only FOCUSED shows the digit. DISABLED and ENABLED differ only in their background drawable,
     * and both keep the text GONE.
     */
    private void applyStatus(Status status) {
        // If the background view was not found in the layout, nothing is changed.
        if (backgroundView == null) return;

        switch (status) {
            default:
            case DISABLED:
                backgroundView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_password_bg_disabled));
                numberTextView.setVisibility(View.GONE);
                break;
            case ENABLED:
                backgroundView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_password_bg_enable));
                numberTextView.setVisibility(View.GONE);
                break;
            case FOCUSED:
                backgroundView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_password_bg_border));
                numberTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        View rootView = inflate(getContext(), R.layout.smart_ticket_password_number_view, this);
        backgroundView = rootView.findViewById(R.id.password_number_background_view);
        numberTextView = rootView.findViewById(R.id.password_number_text_view);
        updateView();
    }

    private void updateView() {
        // This guard covers the case where the text view was not found. initView calls updateView
        // once right after the lookups, so the starting text and status are applied as soon as the
        // view is built.
        if (numberTextView == null) return;
        numberTextView.setText(getText());
        applyStatus(getStatus());
    }

    public SmartTicketPasswordNumberView(Context context) {
        this(context, null);
    }

    public SmartTicketPasswordNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTicketPasswordNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Status getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setStatus(Status status) {
        this.status = status;
        updateView();
    }

    public void setText(String text) {
        this.text = text;
        updateView();
    }

    public enum Status {
        DISABLED, ENABLED, FOCUSED;
    }
}
