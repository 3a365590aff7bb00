/*
 * Lays out a horizontal bar of three children: a "<" text button, a title that takes the remaining
 * width, and an "X" text button. Both buttons report to one TitleClickListener as LEFT or RIGHT,
 * and the title takes no clicks. After construction, setCenterTitle and setBackgroundColor change
 * the bar's text and color.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the SDK screens: back on the left, the title in the middle, close on the right.
 */
public class TitleMenuView extends LinearLayout {

    public enum TitleEventType {
        LEFT,
        RIGHT
    }

    public interface TitleClickListener {
        void onTitleClicked(TitleEventType titleEventType);
    }

    private final TextView centerTitle;
    /**
     * Null until set; taps before then are ignored.
     */
    private TitleClickListener titleClickListener;

    public TitleMenuView(Context context) {
        this(context, null);
    }

    public TitleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(makeButton(context, "<", TitleEventType.LEFT));
        centerTitle = new TextView(context);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextColor(Color.BLACK);
        centerTitle.setTextSize(18);
        // Width 0 with weight 1 makes the title fill the space between the two buttons, and its
        // centered gravity keeps the text in the middle of that space.
        addView(centerTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(makeButton(context, "X", TitleEventType.RIGHT));
    }

    private TextView makeButton(Context context, String text, final TitleEventType type) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(18);
        // Converts 12dp to pixels: density 3.0 gives 36 px and density 1.5 gives 18 px. The cast
        // drops fractions, so 1.33 × 12 = 15.96 becomes 15.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClicked(type);
                }
            }
        });
        return button;
    }

    /**
     * A color text like "#ffffff".
     */
    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "ffffff" without the leading #.
        setBackgroundColor(Color.parseColor(color));
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }
}
