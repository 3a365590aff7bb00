package com.pridalio.android.paycologin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paycoid SDK's title bar (back, title, close).
 */
public class TitleMenuView extends com.pridalio.android.paycoid.widget.TitleMenuView {

    public TitleMenuView(Context context) {
        super(context);
    }

    public TitleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
