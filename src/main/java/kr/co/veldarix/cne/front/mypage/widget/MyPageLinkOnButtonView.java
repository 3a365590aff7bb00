/*
 * Wraps a button that is shown only for reservations whose state code equals COMPLETE. The
 * constructor only inflates the layout and finds the button. setReserveDetail stores the detail
 * and calls updateButton, which sets the visibility and a click handler. The handler asks the host
 * MyPageReservationDetailActivity to launch its LinkOn screen.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constants.BookingProgressState;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;
import kr.co.veldarix.cne.model.ReserveDetail;

public class MyPageLinkOnButtonView extends RelativeLayout {

    private View rootView;
    private Button linkOnButton;

    private ReserveDetail reserveDetail;

    public MyPageLinkOnButtonView(Context context) {
        this(context, null);
    }

    public MyPageLinkOnButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageLinkOnButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any failure while inflating or finding the button is rethrown as IllegalStateException
        // with the original cause attached.
        try {
            initViews();
        } catch (Exception ex) {
            throw new IllegalStateException("Failed to build the LinkOn button view", ex);
        }
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.linkon_start_button, this);
        linkOnButton = (Button) rootView.findViewById(R.id.linkOnButton);

        // reserveDetail is still null during construction, so this branch does not run from the
        // constructor.
        if(getReserveDetail() != null) {
            updateButton();
        }
    }

    private void updateButton() {

        if(getReserveDetail() == null) return;

        // Any state other than COMPLETE gives GONE, so the button takes up no space.
        boolean visible = getReserveDetail().getReserveBasic().getReserveStateCode().equals(BookingProgressState.COMPLETE.getBookingProgressState());
        linkOnButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener casts getContext() when clicked, so this view must sit in a
        // MyPageReservationDetailActivity.
        linkOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((MyPageReservationDetailActivity) getContext()).launchLinkOnActivity();
            }
        });
    }

    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

    public void setReserveDetail(final ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        updateButton();
    }
}
