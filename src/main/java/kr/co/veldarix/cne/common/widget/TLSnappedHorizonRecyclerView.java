/*
 * A horizontal RecyclerView that replaces fling momentum with a smooth scroll that centers one
 * item. setup installs a horizontal LinearLayoutManager and records the display width once, at
 * construction. fling then computes the distance from the edges of the first and last visible
 * items: a positive velocity centers the last visible item, and anything else centers the first.
 * Centering is measured against the stored screen width, which setScreenWidth can replace.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

public class TLSnappedHorizonRecyclerView extends TLRecyclerView {
    
    /**
     * Display width in pixels, read once at construction. It is the reference width for centering,
     * rather than this view's own width.
     */
    private int screenWidth;

    public TLSnappedHorizonRecyclerView(Context context) {
        super(context);
        setup();
    }

    public TLSnappedHorizonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TLSnappedHorizonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Point.x from Display.getSize is the display width in pixels.
        screenWidth = size.x;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast requires the layout manager set in setup, or another LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        View firstView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        View lastView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
        if (firstView != null && lastView != null) {
            int firstViewWidth = firstView.getWidth();
            int lastViewWidth = lastView.getWidth();

            // 앞으로는 마지막 뷰를, 뒤로는 첫 뷰를 화면 가운데로 맞춘다.
            int firstOffset = (getScreenWidth() - lastViewWidth) / 2;
            // The right edge a centered first view should have, e.g. 240 + 600 = 840. A first view
            // whose right edge is at 200 needs a backward move of 640.
            int lastOffset = (getScreenWidth() - firstViewWidth) / 2 + firstViewWidth;

            int firstLeftOffset = lastView.getLeft();
            int lastRightOffset = firstView.getRight();

            int forwardForMove = firstLeftOffset - firstOffset;
            int backwardForMove = lastOffset - lastRightOffset;


            // A zero velocity also takes the backward branch.
            if (velocityX > 0) {
                smoothScrollBy(forwardForMove, 0);
            } else {
                smoothScrollBy(-backwardForMove, 0);
            }

            // Returning true reports the fling as handled, and the superclass fling is not run. If
            // either edge view is missing, false is returned and no scroll happens.
            return true;
        } else {
            return false;
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
