package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.common.net.NetworkConnectionDetector;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicateColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final String TAG = SlidingTabLayout.class.getSimpleName();

    public interface OnScrollListener {
        public void onScrollFirst(boolean scroll);
        public void onScrollEnd(boolean scroll);
    }

    public enum TabMode { SWIPE, TAB }

    public interface OnTabClickListener {
        public void onTabClick(int position);
    }

    /**
     * Mirrors ViewPager movement onto the tab strip, then forwards each callback to
     * pageChangeListener.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();
            // Ignores positions that have no tab view, for example when the strip is empty.
            if(tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Scrolls by the share of the current tab already passed. Example: offset 0.5 on a 200
            // px tab gives 100, and scrollToTab then subtracts scrollOffsetPx once.
            int scrollOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTab(position, scrollOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so onPageSelected can tell a settled pager from one still moving.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Jumps only when idle, such as a non-animated setCurrentItem. During a drag,
            // onPageScrolled already moves the strip.
            if(scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }

            int tabCount = tabStrip.getChildCount();
            TextView titleView = null;
            // The title is looked up by customTabTitleRes, falling back to the tab view itself
            // when it is a TextView.
            for(int i = 0; i < tabCount; i++) {
                View tabView = tabStrip.getChildAt(i);
                titleView = (customTabTitleRes != 0) ? (TextView) tabView.findViewById(customTabTitleRes) : null;
                if(titleView == null && tabView instanceof TextView) {
                    titleView = (TextView) tabView;
                }
                if(titleView == null) {
                    continue;
                }
                if(i == position) {
                    TextViewCompat.setTextAppearance(titleView, selectedTextAppearance);
                } else {
                    TextViewCompat.setTextAppearance(titleView, unselectedTextAppearance);
                }
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * One instance is shared by all tabs, and the clicked tab's index is found by its position in
     * the strip.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // With no network the click is swallowed: no listener call and no page change.
            if(!NetworkConnectionDetector.getInstance().isNetworkConnected()) {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.common_error_network_disconnect_message),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            for(int i = 0; i < tabStrip.getChildCount(); i++) {
                if(v.equals(tabStrip.getChildAt(i))) {
                    // The listener hears the click before the pager moves.
                    if(getOnTabClickListener() != null) {
                        getOnTabClickListener().onTabClick(i);
                    }

                    try {
                        viewPager.setCurrentItem(i);
                    } catch(Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                    return;
                }
            }
        }

    }

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        public int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        public int getDividerColor(int position);

    }

    /////////////////////////////////////////////////////////////////////////////

    private int tabPaddingDp = 0;
    private int customTabLayoutRes;
    private int customTabTitleRes;

    // 선택 되지 않음 텍스트 스타일.
    private int unselectedTextAppearance;
    // 선택 텍스트 스타일.
    private int selectedTextAppearance;
    // 아래 바탕줄 색상.
    private int bottomBorderColor;
    // 아래 바탕줄 두께.
    private int selectedBorderThickness;
    private int scrollOffsetPx;
    private final TabStrip tabStrip;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PageChangeListener pagerListener;

    private OnScrollListener scrollEndListener;

    private OnTabClickListener tabClickListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ViewStyleables.SlidingTabLayout);
        try {
            // Indices are positions within ViewStyleables.SlidingTabLayout and must follow that
            // array's order.
            tabPaddingDp = ta.getInt(1, 0);
            unselectedTextAppearance = ta.getResourceId(4, R.style.f_13_T1);
            selectedTextAppearance = ta.getResourceId(3, R.style.f_14_T2);
            bottomBorderColor = ta.getColor(0, 0xFFFFFF);    // tab layout 전체의 bottom border
            selectedBorderThickness = ta.getInt(2, 2);
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // Recycled even if reading fails. Fields not yet read then keep their zero values.
            ta.recycle();
        }

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Pixel gap left of the target tab when scrolling, fixed at construction.
        scrollOffsetPx = (int) (tabPaddingDp * getResources().getDisplayMetrics().density);

        // The strip is this view's only child. onScrollChanged measures against it.
        tabStrip = new TabStrip(context);
        tabStrip.setBottomBorderColor(bottomBorderColor);
        tabStrip.setSelectedBottomBorderThickness(selectedBorderThickness);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom layout to be inflated for the tab views, and the id of the
     * {@link TextView} in it that shows the tab title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        customTabLayoutRes = layoutResId;
        customTabTitleRes = textViewId;
    }

    /**
     * Set the color to use when drawing dividers between tabs.
     *
     * @param colors
     * @see #setTabColorizer(TabColorizer)
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnScrollEndListener(OnScrollListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    public OnScrollListener getOnScrollEndListener() { return this.scrollEndListener; }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public OnTabClickListener getOnTabClickListener() { return this.tabClickListener; }

    /**
     * Sets the colors used for tab indicator. Use {@link #setTabColorizer(TabColorizer)} if you need
     * a more complex set of colors.
     *
     * @param colors
     */
    public void setSelectedIndicateColors(int... colors) {
        tabStrip.setSelectedIndicateColors(colors);
    }

    /**
     * Set the {@link TabColorizer} to be used when drawing the tab indicator lines and divider.
     *
     * If you only require simple custmisation then you can use
     * {@link #setDividerColors(int...)} and {@link #setSelectedIndicateColors(int...)} to achieve
     * similar effects.
     */
    public void setTabColorizer(TabColorizer colorizer) {
        tabStrip.setTabColorizer(colorizer);
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears old tabs first so calling this again does not append a second set.
        tabStrip.removeAllViews();
        removePagerListener();

        this.viewPager = viewPager;
        // A null pager leaves the strip empty.
        if (viewPager != null) {
            pagerListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pagerListener);
            populateTabStrip();
        }
    }

    /**
     * Drops references to the pager and all listeners.
     */
    public void destroy() {
        removePagerListener();
        this.viewPager = null;
        this.pageChangeListener = null;
        this.scrollEndListener = null;
        this.tabClickListener = null;
    }

    private void removePagerListener() {
        if (this.viewPager != null && pagerListener != null) {
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        pagerListener = null;
    }

    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public TabStrip getTabStrip() { return this.tabStrip; }

    public ViewPager getViewPager() { return this.viewPager; }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    protected TextView createDefaultTabView(Context context, int position) {
        // Default tab: centered 12 sp bold text with 15 dp padding on every side.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            textView.setAllCaps(true);
        }

        // Example: at density 3.0 this is 45 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Builds one tab per adapter page, so the pager must already have an adapter.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i ++) {
            View tabView = null;
            TextView tabTitleView = null;

            // A custom layout is used only when its id is non-zero. The title is looked up inside
            // it by customTabTitleRes.
            if (customTabLayoutRes != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutRes, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(customTabTitleRes);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext(), i);
            }

            // Falls back to the tab view itself when it is a TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (tabTitleView != null) {
                // Turns off the all-caps that createDefaultTabView enables.
                tabTitleView.setAllCaps(false);
            }

            LinearLayout.LayoutParams paramsLayoutTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets a left margin of tabPaddingDp, indenting the whole strip.
            if(i == 0) {
                paramsLayoutTitle.setMargins((int) (tabPaddingDp * getResources().getDisplayMetrics().density), 0, 0, 0);
                if(tabTitleView != null) {
                    tabTitleView.setLayoutParams(paramsLayoutTitle);
                }
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            if(unselectedTextAppearance != 0) {
                TextViewCompat.setTextAppearance(tabTitleView, unselectedTextAppearance);
            }

            // The first tab starts in the selected style, and onPageSelected restyles the tabs
            // later.
            if(i == 0) {
                TextViewCompat.setTextAppearance(tabTitleView, selectedTextAppearance);
            } else {
                TextViewCompat.setTextAppearance(tabTitleView, unselectedTextAppearance);
            }
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Child positions are needed, so the strip is scrolled to the current page once it is
            // attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Puts the tab scrollOffsetPx from the left edge, shifted by positionOffset. An out-of-range
     * index is ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // HorizontalScrollView.scrollTo clamps to the content, so a negative target scrolls to
            // 0.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex >= 0 || positionOffset > 0) {
                // Leave the tab padding offset to the left of the target tab
                targetScrollX -= scrollOffsetPx;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View child = getChildAt(getChildCount() - 1);
        // diff is 0 when the strip's right edge is visible. Example: a 1000 px strip at left 0 in
        // a 400 px view scrolled to 600 gives 1000 - (400 + 600 + 0) = 0.
        int diff = (child.getRight() - (getWidth() + getScrollX() + child.getLeft()));

        // View 전체 영역의 가장 오른쪽에 근접한 경우
        if(getOnScrollEndListener() != null) {
            // Compared exactly, and it fires on every scroll change, not only on reaching the end.
            if(diff == 0) {
                getOnScrollEndListener().onScrollEnd(true);
            } else {
                getOnScrollEndListener().onScrollEnd(false);
            }
        }

        // View 전체 영역의 가장 왼쪽에 근접한 경우
        if(getOnScrollEndListener() != null) {
            if(getScrollX() == 0) {
                getOnScrollEndListener().onScrollFirst(true);
            } else {
                getOnScrollEndListener().onScrollFirst(false);
            }
        }

        // super runs after the listeners have been told.
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
