/*
 * Shows a tappable row holding one text label and forwards a tap anywhere on the row to the
 * AddClickListener the owner sets. The label starts as the add-id string resource in the context's
 * locale. setLangType replaces it with the same string in a chosen language through
 * AuthLocaleUtils.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;

/**
 * "Log in with another ID" row under the simple-login ids.
 */
public class PaycoIdAddView extends LinearLayout {

    public interface AddClickListener {
        void onClicked();
    }

    private final TextView addText;
    /**
     * Null until set; taps before then are dropped.
     */
    private AddClickListener addClickListener;

    public PaycoIdAddView(Context context) {
        this(context, null);
    }

    public PaycoIdAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addText = new TextView(context);
        addText.setText(R.string.com_pridalio_android_paycoid_add_id);
        addText.setTextSize(16);
        addView(addText);
        // The listener sits on the whole row, not on the label, so space around the text is
        // tappable too.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addClickListener != null) {
                    addClickListener.onClicked();
                }
            }
        });
    }

    public void setLangType(LangType langType) {
        addText.setText(AuthLocaleUtils.getStringLocaleLang(getContext(), langType, R.string.com_pridalio_android_paycoid_add_id));
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
}
