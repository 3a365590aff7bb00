/*
 * Shows a single full-width button labeled with the logout string and passes a press on to the
 * ButtonClickListener the owner gives.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridalio.android.paycoid.R;

/**
 * The logout button of the logout screen.
 */
public class PaycoIdButtonView extends LinearLayout {

    public interface ButtonClickListener {
        void onClicked();
    }

    /**
     * Null until set; presses before then are ignored.
     */
    private ButtonClickListener buttonClickListener;

    public PaycoIdButtonView(Context context) {
        this(context, null);
    }

    public PaycoIdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        Button button = new Button(context);
        button.setText(R.string.com_pridalio_android_paycoid_logout);
        // MATCH_PARENT width stretches the button across the row, so the centered gravity only
        // affects its vertical placement.
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener is on the inner button, so taps on the layout around it do nothing.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClicked();
                }
            }
        });
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
