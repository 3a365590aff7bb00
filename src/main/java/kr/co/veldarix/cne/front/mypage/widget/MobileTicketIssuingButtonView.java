/*
 * Shows the issuing button for a mobile ticket. Its label, description, icon, background, text
 * appearances and dotted-line color all come from the IssueStatus resolved from the stored code.
 * The constructor inflates first and reads the XML attribute afterwards, so the code set from XML
 * finds the child views in place. Each set stores the code and calls refresh. refresh acts only on
 * a non-empty code and then updates the label, the description and the style, in that order.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;
import kr.co.veldarix.cne.front.common.DottedLine;

/**
 * 예매상태, 예매정보 영역의 발권 상태에 따라 다르게 보이는 버튼을 담당합니다.
 * 발권상태의 조합에 따라 label 의 text, description, text style, background drawable을 바꿉니다.
 */
public class MobileTicketIssuingButtonView extends LinearLayout{

    private static final String TAG = MobileTicketIssuingButtonView.class.getSimpleName();

    // 발권 버튼 아이콘 view
    private ImageView iconImageView;

    // 발권 버튼 label text view
    private TextView labelTextView;

    // 세로 점선 구분선
    private DottedLine dottedLine;

    // 발권상태 관련 설명 text view
    private TextView descriptionTextView;

    // 루트 뷰 참조
    private View rootView;

    // 현재 발권상태
    private String issueStatusCode;

    public MobileTicketIssuingButtonView(Context context) {
        this(context, null);
    }

    public MobileTicketIssuingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileTicketIssuingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs before the attribute read so that the refresh triggered by
        // setAttributeSet can reach the child views.
        initViews();
        setAttributeSet(attrs);
    }

    /**
     * 발권상태별 발권설명 텍스트 리턴
     * @param issueStatusCode 발권상태 코드
     * @return 발권상태 관련해서 노출할 text
     */
    private String descriptionOf(String issueStatusCode) {
        // The description text comes straight from the resolved enum. Only the label is looked up
        // in string resources.
        MobileTicketIssueCodes.IssueStatus status =
                MobileTicketIssueCodes.IssueStatus.codeOf(issueStatusCode);
        return status.getDescription();
    }

    /**
     * 발권상태별 발권 버튼 레이블 텍스트 리턴
     * @param issueStatusCode 발권상태 코드
     * @return 버튼의 label, 해당하는 상태가 없으면 빈 문자열
     */
    private String labelOf(String issueStatusCode) {
        // The checks run in order: a usable status gets the possible label, ISSUED gets the issued
        // label, and a not-usable status gets the impossible label. A status that matches none of
        // them produces the empty string.
        MobileTicketIssueCodes.IssueStatus status = MobileTicketIssueCodes.IssueStatus.codeOf(issueStatusCode);
        if (MobileTicketIssueCodes.IssueStatus.isMobileTicketUseAble(status)) {
            return getResources().getString(R.string.mobile_ticket_issuing_button_label_possible);
        } else if (status == MobileTicketIssueCodes.IssueStatus.ISSUED) {
            return getResources().getString(R.string.mobile_ticket_issuing_button_label_issued);
        } else if (MobileTicketIssueCodes.IssueStatus.isNotMobileTicketUseAble(status)) {
            return getResources().getString(R.string.mobile_ticket_issuing_button_label_impossible);
        }
        return "";
    }

    private void initViews() {
        this.rootView = inflate(getContext(), R.layout.mobile_ticket_issuing_button_view, this);

        this.iconImageView = rootView.findViewById(R.id.mobile_ticket_issuing_button_icon_image_view);
        this.labelTextView = rootView.findViewById(R.id.mobile_ticket_issuing_button_label_text_view);
        this.dottedLine = rootView.findViewById(R.id.vertical_dotted_line_view);
        this.descriptionTextView = rootView.findViewById(R.id.mobile_ticket_status_description_text_view);
        // No code has been set yet when the constructor reaches this point, so this check is false
        // there. The first styling comes from setAttributeSet.
        if(this.issueStatusCode != null && !getMobileTicketIssueStatusCode().isEmpty()) {
            refresh();
        }

    }

    private void updateDescription() {
        // Returns early if the description view was not found in the layout.
        if (this.descriptionTextView == null) {
            return;
        }
        // 발권상태별 발권상태관련 text 적용
        final String description = descriptionOf(getMobileTicketIssueStatusCode());
        this.descriptionTextView.setText(description);
    }

    private void updateLabel() {
        if (this.labelTextView == null) {
            return;
        }
        // 발권상태별 버튼 label text 적용
        final String label = labelOf(getMobileTicketIssueStatusCode());
        this.labelTextView.setText(label);
    }

    /**
     * Three style groups: usable gets the possible background, white dots and T1/T2 text; ISSUED
     * gets the after-issue background, accent-colored dots and T2/T5 text; impossible-issue gets
     * the expired background with white dots. The third group is tested with isImpossibleIssue
     * rather than isNotMobileTicketUseAble, which labelOf uses. Any status outside all three
     * groups keeps the previous style.
     */
    private void applyStyle() {
        MobileTicketIssueCodes.IssueStatus status = MobileTicketIssueCodes.IssueStatus.codeOf(getMobileTicketIssueStatusCode());
        if (MobileTicketIssueCodes.IssueStatus.isMobileTicketUseAble(status)) {
            // 모바일티켓 사용 가능 상태
            //배경 drawable 및 텍스트 스타일 적용
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_possible);
            this.iconImageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.mobile_ticket_issuing_before_button_icon));
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_16_T1);
            TextViewCompat.setTextAppearance(this.descriptionTextView, R.style.f_11_T2);
            this.dottedLine.setDotColor(getResources().getColor(R.color.white));
        } else if (status == MobileTicketIssueCodes.IssueStatus.ISSUED) {
            // 발권 완료 상태
            // 발권완료 일 때 배경 drawable 및 텍스트 스타일 적용
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_issuing_button_after_isuue_background);
            this.iconImageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.mobile_ticket_issuing_after_button_icon));
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_16_T2);
            TextViewCompat.setTextAppearance(this.descriptionTextView, R.style.f_11_T5);
            this.dottedLine.setDotColor(getResources().getColor(R.color.colorAccent));
        } else if (MobileTicketIssueCodes.IssueStatus.isImpossibleIssue(status)) {
            // 발권 불가능 타입일 때 배경 drawable 및 텍스트 스타일 적용
            this.rootView.setBackgroundResource(R.drawable.mobile_ticket_button_background_expired);
            this.iconImageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.mobile_ticket_issuing_impossible_button_icon));
            TextViewCompat.setTextAppearance(this.labelTextView, R.style.f_16_T1);
            TextViewCompat.setTextAppearance(this.descriptionTextView, R.style.f_11_T2);
            this.dottedLine.setDotColor(getResources().getColor(R.color.white));
        }
    }

    private void refresh() {
        // 발권상태가 존재하는 경우만 적용
        if(getMobileTicketIssueStatusCode() != null && !getMobileTicketIssueStatusCode().isEmpty()) {
            updateLabel();
            updateDescription();
            applyStyle();
        }
    }

    //////////////////////////////////////////////////////////////
    //////////// getter / setter /////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void setAttributeSet(AttributeSet attributeSet) {
        // No hasValue check is made here. When the attribute is absent, getInt returns the default
        // 0, which is passed to fromIndex, so every construction sets some code.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ViewStyleables.MobileTicketIssuingButtonView);
        try {
            // 속성값 읽기
            String statusCode = MobileTicketIssueCodes.IssueStatus.fromIndex(typedArray.getInt(0, 0));
            setMobileTicketIssueStatusCode(statusCode);
        } catch (Exception e) {
            // Any exception from the conversion or the refresh it triggers is logged, and
            // construction continues.
            Log.e(TAG, e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }


    public String getMobileTicketIssueStatusCode() {
        return this.issueStatusCode;
    }

    /**
     * Each call restyles the button immediately through refresh. Passing null or an empty string
     * stores it but changes nothing on screen.
     */
    public void setMobileTicketIssueStatusCode(String statusCode) {
        this.issueStatusCode = statusCode;
        refresh();
    }
}
