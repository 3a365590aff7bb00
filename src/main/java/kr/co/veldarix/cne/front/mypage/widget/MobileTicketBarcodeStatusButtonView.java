/*
 * Shows a mobile ticket's barcode state as a button. The label text, text appearance, arrow icon
 * and background are chosen from the barcode status string and, for NONE, also from the issue
 * status code. Both setters store the status and call refresh. refresh first runs updateVisibility
 * and applies the label and style only if the button stays visible. The constructor reads the XML
 * attribute before inflating, so a status given in XML reaches refresh before the child views
 * exist. initViews then runs refresh again once they are found.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;

/**
 * 예매상태, 예매정보 영역의 예매 상태에 따라 다르게 보이는 버튼을 담당합니다.
 * 예매상태의 조합에 따라 label 의 text, text style, background drawable을 바꿉니다.
 */
public class MobileTicketBarcodeStatusButtonView extends RelativeLayout {
    private static final String TAG = MobileTicketBarcodeStatusButtonView.class.getSimpleName();

    // 상태 label
    private TextView labelTextView;

    // 버튼 화살표 image view
    private ImageView arrowImageView;

    // 루트 뷰 참조
    private View rootView;

    // 모바일 티켓 바코드 정보 상태값
    private String barcodeStatus;

    // 모바일 티켓 발권 정보 상태값
    private String issueStatusCode;

    public MobileTicketBarcodeStatusButtonView(Context context) {
        this(context, null);
    }

    public MobileTicketBarcodeStatusButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileTicketBarcodeStatusButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute is read before inflation. setAttributeSet catches and logs any exception
        // raised while refresh runs against the views that are not yet found.
        setAttributeSet(attrs);
        initViews();
    }

    /** 레이아웃 inflation 및 초기설정 */
    private void initViews() {
        this.rootView = inflate(getContext(), R.layout.smart_ticket_status_button_view, this);
        // 각 view 의 reference 저장
        this.labelTextView = this.rootView.findViewById(R.id.mobile_ticket_status_button_label_text_view);
        this.arrowImageView = this.rootView.findViewById(R.id.mobile_ticket_status_button_arrow_image_view);

        // Re-applies a status that was set from XML before inflation, now that the label, arrow
        // and root view are available. Both the barcode status and the issue code must be set for
        // this to run.
        if(getMobileTicketBarcodeStatus() != null && !getMobileTicketBarcodeStatus().isEmpty()) {
            if (this.issueStatusCode != null) {
                refresh();
            }
        }

    }

    /**
     * True when the barcode status is null or the empty string. Every refresh path stops at this
     * check first.
     */
    private boolean isStatusEmpty() {
        return !(getMobileTicketBarcodeStatus() != null && !getMobileTicketBarcodeStatus().isEmpty());
    }

    /** 예매 상태에 따른 버튼 스타일 적용 */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void applyStatusStyle() {
        // Each barcode status gets its own text appearance, arrow and background. PRESENT_SEND and
        // PRESENT_RECEIVE share the same look. NONE is styled only when the issue code resolves to
        // IMPOSSIBLE_PARTNER_ISSUED, and then it reuses the expired look. Any other value leaves
        // the previous style unchanged.
        if(isStatusEmpty()){return;}
        String barcodeStatus = getMobileTicketBarcodeStatus();

        if (MobileTicketIssueCodes.BarcodeStatus.POSSIBLE.getBarcodeStatus().equals(barcodeStatus)) {
            // 사용가능
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T16);
            this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_enabled_allow));
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_possible);
        } else if (MobileTicketIssueCodes.BarcodeStatus.USED.getBarcodeStatus().equals(barcodeStatus)) {
            // 사용완료
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T16);
            this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_enabled_allow));
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_used);
        } else if (MobileTicketIssueCodes.BarcodeStatus.EXPIRED.getBarcodeStatus().equals(barcodeStatus)) {
            //기간만료
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T17);
            this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_disabled_allow));
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_expired);
        } else if (MobileTicketIssueCodes.BarcodeStatus.PRESENT_SEND.getBarcodeStatus().equals(barcodeStatus)) {
            //선물중
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T2);
            this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_enabled_allow_green));
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_present_send);
        } else if (MobileTicketIssueCodes.BarcodeStatus.PRESENT_RECEIVE.getBarcodeStatus().equals(barcodeStatus)) {
            //받은선물
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T2);
            this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_enabled_allow_green));
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_present_send);
        } else if (MobileTicketIssueCodes.BarcodeStatus.NONE.getBarcodeStatus().equals(barcodeStatus)) {
            // 바코드 없음 & 제휴사 발권으로 발권 불가
            if(MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_PARTNER_ISSUED == MobileTicketIssueCodes.IssueStatus.codeOf(this.issueStatusCode)){
                TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_15_T17);
                this.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.smart_ticket_button_disabled_allow));
                this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_expired);
            }
        }
    }

    /** 티켓 상태별 레이블 텍스트 적용 */
    private void applyStatusLabel() {
        // Skips while the label view has not been found, for example during the attribute read in
        // the constructor.
        if(this.labelTextView == null){return;}
        if(isStatusEmpty()){return;}
        String barcodeStatus = getMobileTicketBarcodeStatus();
        // 바코드 상태별 label 변경
        if (MobileTicketIssueCodes.BarcodeStatus.POSSIBLE.getBarcodeStatus().equals(barcodeStatus)) {
            this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_possible));
        } else if (MobileTicketIssueCodes.BarcodeStatus.USED.getBarcodeStatus().equals(barcodeStatus)) {
            this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_used));
        } else if (MobileTicketIssueCodes.BarcodeStatus.EXPIRED.getBarcodeStatus().equals(barcodeStatus)) {
            this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_expired));
        } else if (MobileTicketIssueCodes.BarcodeStatus.PRESENT_SEND.getBarcodeStatus().equals(barcodeStatus)) {
            this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_present_send));
        } else if (MobileTicketIssueCodes.BarcodeStatus.PRESENT_RECEIVE.getBarcodeStatus().equals(barcodeStatus)) {
            this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_present_receive));
        } else if (MobileTicketIssueCodes.BarcodeStatus.NONE.getBarcodeStatus().equals(barcodeStatus)) {
            // NONE together with IMPOSSIBLE_PARTNER_ISSUED shows the expired label text. Otherwise
            // the label text is left as it was.
            if(MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_PARTNER_ISSUED == MobileTicketIssueCodes.IssueStatus.codeOf(this.issueStatusCode)){
                this.labelTextView.setText(getResources().getString(R.string.mobile_ticket_status_button_label_expired));
            }
        }
    }

    /**
     * 상태타입과 바코드상태에 따라 노출/비노출 분기
     * @return 노출여부
     */
    private boolean updateVisibility() {

        // The checks run in order: empty status, then the HIDE and IMPOSSIBLE_SUPPORT_SCHEDULE
        // issue states, then the NOT_EXIST barcode status. The first match sets the view to GONE
        // and returns false. For example, POSSIBLE with issue code HIDE is hidden and never
        // restyled.
        if(isStatusEmpty()){
            setVisibility(GONE);
            return false;
        }

        // 발권상태가 HIDE 또는 IMPOSSIBLE_SUPPORT_SCHEDULE 이면 비노출 처리
        if(MobileTicketIssueCodes.IssueStatus.HIDE == MobileTicketIssueCodes.IssueStatus.codeOf(this.issueStatusCode)
                || MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_SUPPORT_SCHEDULE == MobileTicketIssueCodes.IssueStatus.codeOf(this.issueStatusCode)){
            setVisibility(View.GONE);
            return false;
        }

        // 바코드미존재 일때 버튼을 노출하지 않는 처리
        if(getMobileTicketBarcodeStatus().equals(MobileTicketIssueCodes.BarcodeStatus.NOT_EXIST.getBarcodeStatus())) {
            setVisibility(View.GONE);
            return false;
        }

        // 버튼 노출
        setVisibility(View.VISIBLE);
        return true;
    }

    private void refresh() {
        // Visibility is decided first, so a hidden button skips the label and style work entirely.
        boolean ableToApply = updateVisibility();
        if(!ableToApply){
            return;
        }
        applyStatusLabel();
        applyStatusStyle();
    }

    //////////////////////////////////////////////////////////////
    //////////// getter / setter /////////////////////////////////
    //////////////////////////////////////////////////////////////
    private void setAttributeSet(AttributeSet attributeSet) {
        // Reads index 0 of the styleable as an integer and converts it with
        // BarcodeStatus.fromIndex. Nothing is set when the attribute is absent.
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attributeSet, ViewStyleables.MobileTicketBarcodeStatusButtonView);
        try {
            if (typedArray.hasValue(0)) {
                // 속성값 읽기
                int codeValue
                        = typedArray.getInt(0, 0);
                typedArray.getInt(0, 0);

                // This goes through the one-argument setter, so a status from XML always starts
                // with the NONE issue code.
                setMobileTicketBarcodeStatus(MobileTicketIssueCodes.BarcodeStatus.fromIndex(codeValue));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // Recycling in finally returns the TypedArray even when the conversion or refresh
            // throws.
            typedArray.recycle();
        }
    }

    public String getMobileTicketBarcodeStatus() {
        return this.barcodeStatus;
    }

    public void setMobileTicketBarcodeStatus(String status) {
        this.barcodeStatus = status;
        // The one-argument setter resets the issue code to NONE's code, so an issue state from an
        // earlier two-argument call does not carry over to the new barcode status.
        this.issueStatusCode = MobileTicketIssueCodes.IssueStatus.NONE.getIssueStatusCode();
        refresh();

    }

    /**
     * Use this setter when the issue code matters. It is needed for the hiding states and for the
     * partner-issued case of NONE.
     */
    public void setMobileTicketBarcodeStatus(String status, String statusCode) {
        this.barcodeStatus = status;
        this.issueStatusCode = statusCode;
        refresh();
    }


}
