/*
 * Header block for one reservation detail, with a status badge, a product title and optional game
 * and match title rows. Building the view only inflates the layout and looks up its child views.
 * All content is written when setReserveDetail stores the detail and calls updateHeader.
 * updateHeader fills the status text, picks badge art and text colour from the reservation state
 * code, resets the optional rows and then calls updateTitles. updateTitles writes the product name
 * and shows the game and match rows only when the reservation has a game and the matching title is
 * non-empty.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constants.BookingProgressState;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveDetail;

import org.apache.commons.lang3.StringUtils;

public class MyPageBookingDetailHeaderView extends LinearLayout {

    private android.view.View rootView;
    private LinearLayout titleBadgeContainer;
    private TextView reservationStatusView;
    private LinearLayout coexTitleContainer;
    private TextView productTitleView;
    private TextView gameTitleView;
    private TextView matchTitleView;

    private ReserveDetail reserveDetail;

    public MyPageBookingDetailHeaderView(Context context) {
        this(context, null);
    }

    public MyPageBookingDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageBookingDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.mypage_booking_detail_header_view, this);

        titleBadgeContainer = (LinearLayout) rootView.findViewById(R.id.titleBadgeContainer);
        reservationStatusView = (TextView) rootView.findViewById(R.id.reservationStatusTextView);
        coexTitleContainer = (LinearLayout) rootView.findViewById(R.id.coex_title_container);
        productTitleView = (TextView) rootView.findViewById(R.id.productTitleTextView);
        gameTitleView = (TextView) rootView.findViewById(R.id.game_title_text_view);
        matchTitleView = (TextView) rootView.findViewById(R.id.match_title_text_view);

        // reserveDetail has no initializer and is only assigned in setReserveDetail, so it is
        // still null when the constructor reaches here and this branch does not run during
        // construction.
        if(reserveDetail != null) {
            updateHeader();
        }
    }

    private void updateHeader() {
        final ReserveBasic reserveBasic = getReserveDetail().getReserveBasic();

        // Without basic data the method stops here, and the status, badge and titles keep whatever
        // they last showed.
        if(reserveBasic == null) return;

        if(reservationStatusView != null) {
            reservationStatusView.setText(getReserveDetail().getReserveBasic().getReserveStateName());
        }

        // WAIT gets the title_label_03 badge with green text (RGB 65, 169, 72). PART_CANCEL or
        // ALL_CANCEL gets title_label_01 with white text, and every other state gets
        // title_label_02 with white text.
        if(reserveBasic.getReserveStateCode().equals(BookingProgressState.WAIT.getBookingProgressState())) {
            setBadgeBackground(R.drawable.title_label_03);
            reservationStatusView.setTextColor(Color.rgb(65, 169, 72));
        } else if(reserveBasic.getReserveStateCode().equals(BookingProgressState.PART_CANCEL.getBookingProgressState())
                || reserveBasic.getReserveStateCode().equals(BookingProgressState.ALL_CANCEL.getBookingProgressState())) {
            setBadgeBackground(R.drawable.title_label_01);
            reservationStatusView.setTextColor(Color.WHITE);
        } else {
            setBadgeBackground(R.drawable.title_label_02);
            reservationStatusView.setTextColor(Color.WHITE);
        }

        // Both optional rows are hidden before updateTitles runs, so a row is shown only if the
        // current detail has that title, and a title from an earlier detail cannot stay on screen.
        coexTitleContainer.setVisibility(View.VISIBLE);
        gameTitleView.setVisibility(View.GONE);
        matchTitleView.setVisibility(View.GONE);

        updateTitles();
    }

    public void setReserveDetail(final ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        updateHeader();
    }

    private void updateTitles() {
        final ReserveBasic reserveBasic = getReserveDetail().getReserveBasic();
        productTitleView.setText(reserveBasic.getProductName());

        // When there is no game, only the product title is set and both optional rows stay hidden
        // from updateHeader. StringUtils.isNotEmpty below treats null and "" alike as empty.
        if(reserveBasic.getGame() == null) return;

        if(StringUtils.isNotEmpty(reserveBasic.getGameTitle())) {
            gameTitleView.setVisibility(View.VISIBLE);
            gameTitleView.setText(reserveBasic.getGameTitle());
        }

        if(StringUtils.isNotEmpty(reserveBasic.getVersusTitle())) {
            matchTitleView.setVisibility(View.VISIBLE);
            matchTitleView.setText(reserveBasic.getVersusTitle());
        }
    }

    private void setBadgeBackground(final int resourceId) {
        // View.setBackground exists from API 16, so SDK_INT > 15 selects it, and older devices use
        // the deprecated setBackgroundDrawable with the same drawable.
        if(Build.VERSION.SDK_INT > 15) {
            titleBadgeContainer.setBackground(ContextCompat.getDrawable(getContext(), resourceId));
        } else {
            titleBadgeContainer.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), resourceId));
        }
    }

    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

}
