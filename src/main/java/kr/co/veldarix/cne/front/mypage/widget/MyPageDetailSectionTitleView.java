/*
 * Section heading whose text comes from the first entry of the
 * ViewStyleables.MyPageDetailSectionTitleView styleable, read in the constructor before the layout
 * is inflated. If the attribute is missing or empty, the layout's own heading text stays.
 * setProvideMySeatView(true) hides that heading and shows an underlined seat-title link, whose
 * click calls launchSeatInfoActivity on the view's context. That context must therefore be a
 * MyPageReservationDetailActivity, or the cast throws ClassCastException.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;

public class MyPageDetailSectionTitleView extends RelativeLayout {

    private static final String TAG = MyPageDetailSectionTitleView.class.getSimpleName();

    private View rootView;
    private TextView sectionTitleView;
    private String title = "";

    public MyPageDetailSectionTitleView(Context context) {
        this(context, null);
    }

    public MyPageDetailSectionTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageDetailSectionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the first attribute listed in the styleable array. The finally block recycles
        // the TypedArray even when reading fails.
        final TypedArray styleables = context.obtainStyledAttributes(attrs, ViewStyleables.MyPageDetailSectionTitleView);

        try {
            title = styleables.getString(0);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        } finally {
            styleables.recycle();
        }

        // Runs after the attribute is read, so updateTitle sees the XML value.
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.mypage_detail_section_title, this);
        sectionTitleView = (TextView) rootView.findViewById(R.id.sectionTitleTextView);
        updateTitle();
    }

    private void updateTitle() {
        // TypedArray.getString returns null for an attribute that is not set, so null and "" both
        // leave the layout text untouched.
        if(title != null && !title.isEmpty()) {
            sectionTitleView.setText(title);
        }
    }

    public void setProvideMySeatView(boolean provideMySeatView) {
        // Passing false changes nothing and does not bring back the plain heading after an earlier
        // call with true.
        if(provideMySeatView) {
            sectionTitleView.setVisibility(GONE);
            LinearLayout seatTitleLayout = (LinearLayout) rootView.findViewById(R.id.seat_title_layout);
            TextView seatTitleTextView = (TextView) rootView.findViewById(R.id.seatTitleTextView);
            // The bitwise OR adds underlining while keeping the paint flags already set on the
            // text.
            seatTitleTextView.setPaintFlags(seatTitleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            seatTitleTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((MyPageReservationDetailActivity) MyPageDetailSectionTitleView.this.getContext()).launchSeatInfoActivity();
                }
            });

            seatTitleLayout.setVisibility(VISIBLE);
        }
    }
}
