/*
 * Draws over its tab children: a bottom border across the full width, an indicator under the
 * selected tab, and a divider at the right edge of every tab but the last. The pager reports its
 * page and scroll offset through onViewPagerPageChanged, which stores them and requests a redraw.
 * onDraw then slides the indicator's edges and blends its color between that tab and the next.
 * Colors come from a custom TabColorizer when one is set, otherwise from an internal colorizer
 * cycling through color arrays. Setting either color array drops the custom colorizer.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside SlidingTabLayout. Draws the bottom border under all tabs, the
 * indicator under the selected tab (moving between tabs while the pager scrolls) and the dividers
 * between tabs.
 */
public class TabStrip extends LinearLayout {

    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFFFA2828;
    /**
     * Fully transparent, so dividers don't show until setDividerColors or a custom colorizer
     * supplies another color.
     */
    private static final int DEFAULT_DIVIDER_COLOR = 0x00000000;
    /**
     * Share of the strip's height a divider spans. At 0.5 a 48 px strip gets a 24 px divider
     * starting 12 px from the top.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;
    private static final int DIVIDER_THICKNESS_DP = 1;
    private static final int BOTTOM_BORDER_THICKNESS_DP = 1;

    /**
     * Keeps Paint's default color until setBottomBorderColor is called.
     */
    private final Paint bottomBorderPaint = new Paint();
    private final Paint selectedIndicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    private final float density;
    private int bottomBorderThickness;
    private int selectedIndicatorThickness;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    public TabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default; without this the border, indicator and dividers
        // would never be drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        density = getResources().getDisplayMetrics().density;
        // dp become pixels by multiplying by the density and truncating: 1 dp at density 2.75
        // gives 2 px. The indicator starts at 2 dp.
        bottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DP * density);
        selectedIndicatorThickness = (int) (2 * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DP * density));

        defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        defaultTabColorizer.setDividerColors(DEFAULT_DIVIDER_COLOR);
    }

    public void setBottomBorderColor(int color) {
        bottomBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * Thickness in dp of the indicator under the selected tab.
     */
    public void setSelectedBottomBorderThickness(int thicknessDp) {
        selectedIndicatorThickness = (int) (thicknessDp * density);
        invalidate();
    }

    public void setTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicateColors(int... colors) {
        // Setting colors drops any custom colorizer.
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Called as the pager moves: position is the page on the left, offset the share (0..1) of the
     * way to the next one.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        // Skipped when there are no tabs or the stored position lies past the last tab.
        if (childCount > 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // At the last tab, or at offset 0, the indicator sits exactly under the selected tab.
            if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's color gets weight selectionOffset, so the color reaches it
                    // fully as the offset nears 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges move linearly. With left 0, next left 200 and offset 0.25, left becomes
                // (int)(0.25 * 200 + 0.75 * 0) = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }

        // Drawn after the indicator, so the border paints over the indicator's lowest pixels where
        // the two overlap.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);
        int separatorTop = (height - dividerHeightPx) / 2;
        // Draws childCount - 1 dividers, each at the right edge of tab i and colored by index i.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Mixes two colors; ratio 1 gives color1, 0 gives color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted sum truncated to int, and Color.rgb makes the result fully
        // opaque. Red 255 and 0 at ratio 0.5 give 127.
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Cycles through the given colors by tab position.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public int getIndicatorColor(int position) {
            // The modulo cycles through the colors: with two colors, tab 3 takes the color at
            // index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
