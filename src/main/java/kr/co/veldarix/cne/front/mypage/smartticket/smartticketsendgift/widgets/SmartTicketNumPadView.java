/*
 * Renders one key of the password keypad as a digit label, a text cancel key or a back icon,
 * chosen by a pad-type attribute. The constructor inflates the key layout, reads the label and
 * type from XML, then shows exactly one of the three child views. SmartTicketPasswordInputView
 * reads getNumPad when a digit key is clicked and passes it on as the entered value.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.common.log.TLLog;

public class SmartTicketNumPadView extends RelativeLayout {

    private TextView numPadText;
    private TextView cancelTextView;
    private ImageView backImageView;

    /**
     * The label shown on number and cancel keys and the value returned by getNumPad; back keys
     * display no text.
     */
    private String numPad = "";
    /**
     * Stays "NUMBER" when the type attribute is missing or unreadable, so such a key shows as a
     * digit key.
     */
    private String padType = "NUMBER";

    //==============================================================================================
    //  CONSTRUCTOR
    //==============================================================================================

    /**
     * 기본 생성자
     */
    public SmartTicketNumPadView(Context context) {
        this(context, null);
    }

    /**
     * XML로 정의된 View 사용 처리
     */
    public SmartTicketNumPadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 기본 생성자
     */
    public SmartTicketNumPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

        setAttributeSet(attrs);

        updatePadVisibility();
    }

    //==============================================================================================
    //  MEMBER METHOD
    //==============================================================================================

    private void initViews() {
        View rootView = RelativeLayout.inflate(getContext(), R.layout.number_pad_view, this);

        this.numPadText = (TextView) rootView.findViewById(R.id.num_pad_text_view);
        this.cancelTextView = (TextView) rootView.findViewById(R.id.num_pad_cancel_text_view);
        this.backImageView = (ImageView) rootView.findViewById(R.id.num_pad_image_view);
    }

    private void updatePadVisibility() {
        if (numPadText == null || cancelTextView == null || backImageView == null) {
            return;
        }

        // Any type string other than BACK or CANCEL falls through to the number branch.
        if (this.padType.equals(PadType.BACK.getPadType())) {
            backImageView.setVisibility(VISIBLE);
            numPadText.setVisibility(GONE);
            cancelTextView.setVisibility(GONE);
        } else if (this.padType.equals(PadType.CANCEL.getPadType())) {
            backImageView.setVisibility(GONE);
            numPadText.setVisibility(GONE);
            cancelTextView.setVisibility(VISIBLE);
            cancelTextView.setText(this.numPad);
        } else {
            backImageView.setVisibility(GONE);
            numPadText.setVisibility(VISIBLE);
            cancelTextView.setVisibility(GONE);
            numPadText.setText(this.numPad);
        }
    }

    private void setAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewStyleables.SmartTicketNumPadView);
        try {
            // getString returns null when the label attribute is absent, which replaces the ""
            // default.
            this.numPad = typedArray.getString(0);
            // Index 0 is NUMBER, 1 CANCEL, 2 BACK. numPad is assigned first, so if an index of 3
            // throws, the label is kept while padType stays "NUMBER".
            this.padType = PadType.fromIndex(typedArray.getInt(1, 0));
        } catch (Exception e) {
            TLLog.e("SmartTicketNumPadV", e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }

    //==============================================================================================
    //  GETTER/SETTER METHOD
    //==============================================================================================

    public String getNumPad() {
        return numPad;
    }

    //==============================================================================================
    //  ENUM
    //==============================================================================================

    /**
     * 입력 패드 타입
     */
    public enum PadType {
        /**
         * Declaration order is the XML index mapping used by fromIndex, so adding or reordering
         * constants changes what existing layouts' keys become.
         */
        NUMBER("NUMBER"),
        CANCEL("CANCEL"),
        BACK("BACK");

        private final String padType;

        PadType(String padType) {
            this.padType = padType;
        }

        public static String fromIndex(int index) {
            return values()[index].getPadType();
        }

        public String getPadType() {
            return padType;
        }
    }
}
