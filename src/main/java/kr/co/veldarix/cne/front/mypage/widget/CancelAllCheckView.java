/*
 * Holds the booking-cancel bar: a select-all checkbox with its label, a cancel request button and
 * two cancel-notice buttons. initViews runs from the constructor. It inflates the layout, gives
 * the checkbox its own click listener, and gives all three buttons one shared listener. Each
 * listener finds the clicked view by id and forwards the click to the registered Listener; if no
 * Listener is set, nothing happens. The host screen updates the bar through setAllChecked,
 * setCancelButtonState and showAllCheckBox.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.constants.BookingProgressState;
import kr.co.veldarix.cne.model.ReserveBasic;

/**
 * 예매취소 화면에서의 전체선택 체크박스와 취소 관련 버튼들을 포함하는 ViewGroup
 */
public class CancelAllCheckView extends RelativeLayout {

    private static final String TAG = CancelAllCheckView.class.getSimpleName();

    private View rootView; // view inflation 후 반환 되는 instance

    private LinearLayout additionalCancelNoticeButton; // 추가상품의 취소 안내 버튼 뷰

    private TLCheckBox allCheckBox;
    private TextView allCheckBoxLabel;

    private LinearLayout cancelNoticeButton;  // 취소 안내 버튼 view
    private Button cancelButton;  // 예매취소요청 버튼 view

    private Listener listener;

    /**
     * The checkbox has already toggled when onClick runs, so selectAll receives the new checked
     * state.
     */
    private final View.OnClickListener allCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancelableAllCheckBox) {
                if (getCancelAllCheckViewListener() != null) {
                    Log.d(TAG, "cancelableAllCheckBox Checked: " + allCheckBox.isChecked());
                    getCancelAllCheckViewListener().selectAll(allCheckBox.isChecked());
                }
            }
        }
    };

    /**
     * One listener serves the cancel button and both notice buttons. It tells them apart by view
     * id and calls the matching Listener method.
     */
    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancelButton) {
                if (getCancelAllCheckViewListener() != null) {
                    Log.d(TAG, "click cancel button.");
                    getCancelAllCheckViewListener().doCancel();
                }
            } else if(v.getId() == R.id.cancel_notice_button_view) {
                if(getCancelAllCheckViewListener() != null) {
                    getCancelAllCheckViewListener().onClickCancelNoticeButtonView();
                }
            }else if(v.getId() == R.id.additional_product_cancel_notice_button_view) {
                if(getCancelAllCheckViewListener() != null) {
                    getCancelAllCheckViewListener().onClickAdditionalProductCancelNoticeButtonView();
                }
            }
        }
    };


    public CancelAllCheckView(Context context) {
        this(context, null);
    }

    public CancelAllCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelAllCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If inflation or any lookup throws, the exception is discarded and construction still
        // completes. Every field assigned after the failing step stays null.
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    private void initViews() {
        this.rootView = inflate(getContext(), R.layout.cancel_all_check_view, this);

        this.allCheckBox = this.rootView.findViewById(R.id.cancelableAllCheckBox);
        this.allCheckBox.setOnClickListener(allCheckClickListener);

        this.allCheckBoxLabel = this.rootView.findViewById(R.id.allCheckBoxLabelTextView);

        this.cancelButton = this.rootView.findViewById(R.id.cancelButton);
        this.cancelButton.setOnClickListener(cancelClickListener);

        this.cancelNoticeButton = this.rootView.findViewById(R.id.cancel_notice_button_view);
        this.cancelNoticeButton.setOnClickListener(cancelClickListener);

        // 추가상품의 취소 안내 버튼 뷰
        this.additionalCancelNoticeButton = this.rootView.findViewById(R.id.additional_product_cancel_notice_button_view);
        this.additionalCancelNoticeButton.setOnClickListener(cancelClickListener);
    }

    public Listener getCancelAllCheckViewListener() {
        return this.listener;
    }

    /**
     * The box is checked only when the two counts are equal. For example, 3 and 3 checks it, 3 and
     * 2 clears it, and 0 and 0 also checks it.
     */
    public void setAllChecked(int cancelableCount, int checkedCount){
        if(cancelableCount == checkedCount){
            this.allCheckBox.setChecked(true);
        }
        else{
            this.allCheckBox.setChecked(false);
        }
    }

    public void setCancelAllCheckViewListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Decides which buttons are visible. The cancel and notice buttons show unless the state code
     * is ALL_CANCEL or RETURN_COMPLETE. The additional-product notice also needs a non-empty
     * additional order list. For example, two additional products with state ALL_CANCEL hides all
     * three buttons.
     */
    public void setCancelButtonState(ReserveBasic reserveBasic) {
        // getAdditionalProductOrderList is dereferenced here, so the list must not be null. An
        // empty list keeps the additional notice button hidden.
        boolean isAdditionalProductOrderListExist = reserveBasic.getAdditionalProductOrderList().size() > 0 ? true : false;

        boolean isProcess = true;
        String reserveStateCode = reserveBasic.getReserveStateCode();
        // equals is called on the state code, so the reservation must carry a non-null state code.
        if(reserveStateCode.equals(BookingProgressState.ALL_CANCEL.getBookingProgressState())
                || reserveStateCode.equals(BookingProgressState.RETURN_COMPLETE.getBookingProgressState())){
            isProcess = false;
            isAdditionalProductOrderListExist = false;
        }

        this.cancelButton.setVisibility(isProcess ? View.VISIBLE : View.GONE);
        this.cancelNoticeButton.setVisibility(isProcess ? View.VISIBLE : View.GONE);
        this.additionalCancelNoticeButton.setVisibility(isAdditionalProductOrderListExist ? View.VISIBLE : View.GONE);
    }

    /** 예매 취소 전체선택 체크박스와 레이블의 노출 여부 설정 */
    public void showAllCheckBox(boolean isVisible) {
        // The checkbox and its label are always shown or hidden together, so the label never
        // appears without its box.
        int visibilityFlag = (isVisible) ? View.VISIBLE : View.GONE;
        this.allCheckBox.setVisibility(visibilityFlag);
        this.allCheckBoxLabel.setVisibility(visibilityFlag);
    }

    public interface Listener {
        void selectAll(boolean checked);

        void doCancel();

        void onClickCancelNoticeButtonView();

        void onClickAdditionalProductCancelNoticeButtonView();
    }


}
