/*
 * Shows an id label and a delete label in a horizontal row, and both report to one IdClickListener
 * with an event type that tells which was tapped. Unlike PaycoIdTextLogoutView, the id itself is
 * tappable here. The owner sets the text with setIdText.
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
 * One simple-login id: tapping the id logs in with it, the delete button removes it.
 */
public class PaycoIdTextView extends LinearLayout {

    public enum IdEventType {
        ID,
        DELETE
    }

    public interface IdClickListener {
        void onClicked(IdEventType idEventType);
    }

    private final TextView idText;
    /**
     * Null until set; taps before then are dropped.
     */
    private IdClickListener idClickListener;

    public PaycoIdTextView(Context context) {
        this(context, null);
    }

    public PaycoIdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        idText = new TextView(context);
        idText.setTextSize(16);
        // Width 0 with weight 1 lets the id fill what the delete label leaves.
        addView(idText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView deleteButton = new TextView(context);
        deleteButton.setText(R.string.com_pridalio_android_paycoid_delete);
        addView(deleteButton);
        idText.setOnClickListener(clickFor(IdEventType.ID));
        deleteButton.setOnClickListener(clickFor(IdEventType.DELETE));
    }

    /**
     * Each label gets its own listener instance with its type captured. The field is read at tap
     * time, so a listener set after construction still gets taps.
     */
    private OnClickListener clickFor(final IdEventType type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idClickListener != null) {
                    idClickListener.onClicked(type);
                }
            }
        };
    }

    public void setIdText(String id) {
        idText.setText(id);
    }

    public void setIdClickListener(IdClickListener idClickListener) {
        this.idClickListener = idClickListener;
    }
}
