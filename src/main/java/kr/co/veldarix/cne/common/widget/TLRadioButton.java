/*
 * A RadioButton that, in each of its constructors, sets its left padding to the
 * radio_button_left_padding_api_17 dimension.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import kr.co.veldarix.cne.R;

public class TLRadioButton extends RadioButton {

    public TLRadioButton(Context context) {
        super(context);
        applyLeftPadding();
    }

    /**
     * Runs after the superclass constructor, so only the left padding is replaced; top, right and
     * bottom keep whatever the attributes or style set.
     */
    private void applyLeftPadding() {
        setPadding(
                getResources().getDimensionPixelSize(R.dimen.radio_button_left_padding_api_17),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom());
    }

    public TLRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLeftPadding();
    }

    public TLRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLeftPadding();
    }
}
