/*
 * A ViewPager whose swipe paging can be switched off: setPagingEnabled(false) makes both touch
 * hooks return false without calling the ViewPager logic, so drags never change the page and
 * touches stay with the child views; enabled by default.
 */
package kr.co.veldarix.cne.front.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 메인 화면 팝업
 *
 */
public class MainPopupViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public MainPopupViewPager(Context context) {
        super(context);
    }

    public MainPopupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
