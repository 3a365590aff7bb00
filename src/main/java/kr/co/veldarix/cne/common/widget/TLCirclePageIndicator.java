/*
 * Shows one dot per page of a cycle of realCount pages as child views of this LinearLayout, and
 * animates the dot for the selected ViewPager page. setRealCount must come before setViewPager,
 * since setViewPager rebuilds the dots from that count, registers the page listener and selects
 * the current page. Each of the four animators is a single shared instance that is retargeted from
 * dot to dot, and a running one is ended before it moves to another view. The deselect animators
 * play the same animator resource as the select ones, but backwards through ReverseInterpolator.
 * The zero-duration pair snaps dots to their end state while they are built.
 */
package kr.co.veldarix.cne.common.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import kr.co.veldarix.cne.R;

public class TLCirclePageIndicator extends LinearLayout {


    /**
     * Child index of the dot now shown as selected; -1 means none, so the first selection animates
     * no previous dot.
     */
    private int selectedPosition = -1;
    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * 한 회차 인덱스 갯수
     */
    private int realCount;

    private int dotWidth;
    private int dotHeight;

    private Animator deselectAnimator;
    private Animator selectAnimator;

    private Animator unselectedAnimator;
    private Animator selectedAnimator;

    /**
     * ViewPager의 {@link ViewPager.OnPageChangeListener}로 등록되는 리스너
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            // Maps a page index into one cycle, e.g. realCount 5 and page 12 give dot 2. With an
            // empty cycle there is no dot to select, so the page is ignored.
            if (getRealCount() <= 0) {
                return;
            }
            i %= getRealCount();
            // With no adapter, or an empty one, no selection is animated and selectedPosition
            // keeps its old value.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // end() jumps the previous target to its final value before cancel(), so a dot is not
            // left half-animated when the animator is retargeted below.
            if (deselectAnimator.isRunning()) {
                deselectAnimator.end();
                deselectAnimator.cancel();
            }

            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }

            // ViewGroup.getChildAt returns null for an index out of range, including -1, which the
            // null check below covers.
            View deselectedView = getChildAt(selectedPosition);

            if (selectedPosition >= 0 && deselectedView != null) {
                deselectedView.setBackgroundResource(R.drawable.pager_indicator_circle);
                deselectAnimator.setTarget(deselectedView);
                deselectAnimator.start();
            }

            View selectedView = getChildAt(i);
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.pager_indicator_circle);
                selectAnimator.setTarget(selectedView);
                selectAnimator.start();
            }

            // Remembered so that the next page change animates this dot back.
            selectedPosition = i;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TLCirclePageIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public TLCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TLCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 속성으로부터 read할 것이 없다. Dummy Method
     */
    private void readAttributes(Context context, AttributeSet attrs) {
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        setupCirclePageIndicator(context);
    }

    /**
     * indicator의 크기와 애니메이터들을 설정한다.
     */
    private void setupCirclePageIndicator(Context context) {
        // 6dp square dots, e.g. 12px each at density 2.0.
        dotWidth = dp2px(6f);
        dotHeight = dp2px(6f);
        deselectAnimator = createDeselectAnimator(context);
        selectAnimator = createAnimator(context);
        unselectedAnimator = createDeselectAnimator(context);
        // With zero duration, start() puts the dot in its end state at once, so freshly built dots
        // appear without any visible animation.
        unselectedAnimator.setDuration(0);
        selectedAnimator = createAnimator(context);
        selectedAnimator.setDuration(0);
    }

    private Animator createDeselectAnimator(Context context) {
        Animator animator = AnimatorInflater.loadAnimator(context, R.animator.pager_indicator_animator);
        // Same animator resource as the select animation, played in reverse.
        animator.setInterpolator(new ReverseInterpolator());
        return animator;
    }

    private Animator createAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, R.animator.pager_indicator_animator);
    }

    /**
     * Ending the running animator first leaves the previous dot at the final value before the
     * shared animator moves to the new view.
     */
    private void addDot(@DrawableRes int backgroundResId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        // 2.5dp margin on every side, e.g. 8px at density 3.0 (7.5 + 0.5 truncated).
        int padding = dp2px(2.5f);
        View view = new View(getContext());
        view.setBackgroundResource(backgroundResId);
        addView(view, dotWidth, dotHeight);

        // addView has just attached LinearLayout params, so the cast holds. The margins are
        // written back with setLayoutParams so that they take effect.
        LayoutParams params = (LayoutParams) view.getLayoutParams();

        if (params != null) {
            params.leftMargin = padding;
            params.rightMargin = padding;
            params.topMargin = padding;
            params.bottomMargin = padding;
            view.setLayoutParams(params);
        }

        animator.setTarget(view);
        animator.start();
    }

    /**
     * 모든 indicator를 다시 설정하는 메서드. ViewPager가 설정될 때 사용한다.
     */
    private void rebuildDots() {
        // Old dots go first, so a count of zero or less leaves the indicator empty.
        removeAllViews();
        int count = getRealCount();

        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        // Maps the pager position into one cycle, e.g. item 7 with realCount 3 marks dot 1.
        currentItem %= getRealCount();

        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addDot(R.drawable.pager_indicator_circle, selectedAnimator);
            } else {
                addDot(R.drawable.pager_indicator_circle, unselectedAnimator);
            }
        }
    }

    /**
     * dp(dip)값을 px값으로 변환
     */
    public int dp2px(float dp) {
        // Rounds to the nearest pixel for positive values, e.g. 6dp at density 1.5 gives 9.0 + 0.5
        // = 9.5, truncated to 9.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getRealCount() {
        return realCount;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 한 회차 인덱스 갯수를 설정한다.
     */
    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    /**
     * 이 Indicator가 연결할 ViewPager를 설정한다.<p>
     *
     * onPageSelected 시의 인자는 {@code i % getRealCount()}로 실제 화면에 반영된 인덱스로 변환된다.
     *
     * @param viewPager 연결할 ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // With a null pager or one without an adapter, only the reference is stored; existing dots
        // and listeners stay as they are.
        this.viewPager = viewPager;

        if (viewPager != null && viewPager.getAdapter() != null) {
            selectedPosition = -1;
            rebuildDots();
            // Removing first means repeated calls leave exactly one registration of the listener.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // Calls the listener directly so the current page's dot animates in at once. Because
            // selectedPosition was just reset, no dot is deselected.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Maps 0 to 1, 0.25 to 0.75 and 1 to 0, so time runs backwards through the animation.
            return Math.abs(1.0f - input) ;
        }
    }
}
