/*
 * Shows an id and a delete label side by side in a horizontal row. Only taps on the delete label
 * reach the CheckClickListener; the id text itself takes no clicks. The owner fills in the id with
 * setIdText and supplies the listener.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalio.android.paycoid.R;

/**
 * One simple-login id of the logout screen, with its delete button.
 */
public class PaycoIdTextLogoutView extends LinearLayout {

    public interface CheckClickListener {
        void onClicked();
    }

    private final TextView idText;
    /**
     * Null until set; a delete tap then does nothing.
     */
    private CheckClickListener checkClickListener;

    public PaycoIdTextLogoutView(Context context) {
        this(context, null);
    }

    public PaycoIdTextLogoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        idText = new TextView(context);
        idText.setTextSize(16);
        // Width 0 with weight 1 gives the id all space the delete label leaves, which keeps the
        // delete label at its own width at the right end.
        addView(idText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView deleteButton = new TextView(context);
        deleteButton.setText(R.string.com_pridalio_android_paycoid_delete);
        addView(deleteButton);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickListener != null) {
                    checkClickListener.onClicked();
                }
            }
        });
    }

    public void setIdText(String id) {
        idText.setText(id);
    }

    public void setCheckClickListener(CheckClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }
}
