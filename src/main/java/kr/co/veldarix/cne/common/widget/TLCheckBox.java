/*
 * A CheckBox whose constructors each replace the left padding with the checkbox_left_padding_17
 * dimension, keeping whatever top, right and bottom padding the super constructor applied.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import kr.co.veldarix.cne.R;

public class TLCheckBox extends CheckBox {

    public TLCheckBox(Context context) {
        super(context);
        applyLeftPadding();
    }

    /**
     * Called after super, so it overrides any left padding that came from XML attributes or the
     * style.
     */
    private void applyLeftPadding() {
        setPadding(getResources().getDimensionPixelSize(R.dimen.checkbox_left_padding_17), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public TLCheckBox(Context context, AttributeSet attr) {
        super(context, attr);
        applyLeftPadding();
    }

    public TLCheckBox(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        applyLeftPadding();
    }

}
