/*
 * Makes smoothScrollToPosition end with the target item's start edge aligned to the list's start,
 * rather than merely bringing it into view. Each call creates a fresh TargetScroller aimed at the
 * position and starts it through the manager. The scroller gets its scroll direction from the
 * enclosing manager.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The scroller is built from the RecyclerView's context and is tied to this one target
        // position.
        RecyclerView.SmoothScroller smoothScroller = new TargetScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 목표 아이템이 화면의 시작 위치에 맞춰지도록 스크롤하는 SmoothScroller 입니다.
     */
    private class TargetScroller extends LinearSmoothScroller {

        public TargetScroller(Context context) {
            super(context);
        }

        /**
         * Only the vertical snap is overridden, so in a horizontal layout the item is still
         * positioned by the default horizontal preference.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the manager lets the direction take the orientation and reverseLayout
            // into account.
            return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

    }

}
