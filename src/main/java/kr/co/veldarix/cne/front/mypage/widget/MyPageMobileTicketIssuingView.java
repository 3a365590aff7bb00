/*
 * Mobile ticket block with an issuing button and an "about mobile ticket" button. Both forward
 * their clicks to a MobileTicketIssuingListener supplied by the owner, and clicks are ignored
 * while no listener is set. setReserveBasic stores the reservation and applies its mobile ticket
 * issue state code. HIDE removes the whole block, IMPOSSIBLE_EXPIRED and
 * IMPOSSIBLE_REAL_TICKET_ISSUED show it with the issuing button disabled, and any other code shows
 * it enabled. The same code is then passed to the button view itself.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;
import kr.co.veldarix.cne.model.ReserveBasic;

public class MyPageMobileTicketIssuingView extends RelativeLayout {

    public interface MobileTicketIssuingListener {
        /**
         * Receives the status code current at click time, so the owner can decide how to respond
         * to that state.
         */
        void onClickMobileTicketIssueButton(final String mobileTicketIssueStatusCode);
        void onClickAboutMobileTicket();
    }

    private View rootView;
    private MobileTicketIssuingButtonView mobileTicketIssuingButton;
    private LinearLayout aboutMobileTicketButton;

    private MobileTicketIssuingListener mobileTicketIssuingListener;

    private ReserveBasic reserveBasic;

    public MyPageMobileTicketIssuingView(Context context) {
        this(context, null);
    }

    public MyPageMobileTicketIssuingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageMobileTicketIssuingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.mobile_ticket_issuing_view, this);

        mobileTicketIssuingButton = (MobileTicketIssuingButtonView) rootView
                .findViewById(R.id.mobile_ticket_issuing_button_view);
        // Field initializers run after super() but before the constructor body calls initViews, so
        // both click listeners are already assigned here.
        mobileTicketIssuingButton.setOnClickListener(issuingButtonClickListener);

        aboutMobileTicketButton = (LinearLayout) rootView
                .findViewById(R.id.about_mobile_ticket_button_view);
        aboutMobileTicketButton.setOnClickListener(aboutMobileTicketClickListener);

        // reserveBasic is null while the constructor runs, so this branch does not run from the
        // constructor.
        if(getReserveBasic() != null &&
                getReserveBasic().getMobileTicketIssueStateCode() != null &&
                !getReserveBasic().getMobileTicketIssueStateCode().isEmpty() ) {
            updateViews();
        }

    }

    private void updateViews() {

        if(getReserveBasic() == null) return;

        final String mobileTicketIssueStateCode = getReserveBasic().getMobileTicketIssueStateCode();
        setMobileTicketIssueButtonStatus(mobileTicketIssueStateCode);

        if(mobileTicketIssuingButton != null) {
            mobileTicketIssuingButton.setMobileTicketIssueStatusCode(mobileTicketIssueStateCode);
        }
    }

    private final OnClickListener issuingButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(getMobileTicketIssuingListener() != null) {
                // Reads the status code when clicked, so it reflects the most recent
                // setReserveBasic call rather than the one at construction.
                getMobileTicketIssuingListener().onClickMobileTicketIssueButton(getReserveBasic().getMobileTicketIssueStateCode());
            }
        }
    };

    private final OnClickListener aboutMobileTicketClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(getMobileTicketIssuingListener() != null) {
                getMobileTicketIssuingListener().onClickAboutMobileTicket();
            }
        }
    };

    private void setMobileTicketIssueButtonStatus(final String statusCode) {

        // This changes the visibility of the whole view, not just the issuing button.
        if(statusCode.equals(MobileTicketIssueCodes.IssueStatus.HIDE.getIssueStatusCode())) {
            // 모바일티켓 모듈 노출 자체가 안된다.
            this.setVisibility(GONE);
        } else {
            // 모바일티켓 모듈 노출한다
            this.setVisibility(VISIBLE);

            // 모바일티켓 발행 버튼은 항상 노출하되 아래 조건에서는 막아 놓은다
            if(statusCode.equals(MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_EXPIRED.getIssueStatusCode()) ||
                    statusCode.equals(MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_REAL_TICKET_ISSUED.getIssueStatusCode())) {
                // The button stays visible in these two states but cannot be pressed.
                mobileTicketIssuingButton.setEnabled(false);
            } else {
                mobileTicketIssuingButton.setEnabled(true);
            }
        }

    }

    public MobileTicketIssuingListener getMobileTicketIssuingListener() {
        return mobileTicketIssuingListener;
    }

    public ReserveBasic getReserveBasic() {
        return reserveBasic;
    }

    public void setMobileTicketIssuingListener(final MobileTicketIssuingListener mobileTicketIssuingListener) {
        this.mobileTicketIssuingListener = mobileTicketIssuingListener;
    }

    public void setReserveBasic(final ReserveBasic reserveBasic) {
        // Passing null stores it, but updateViews then returns early, so the view keeps its
        // previous visibility and button state.
        this.reserveBasic = reserveBasic;
        updateViews();
    }
}
