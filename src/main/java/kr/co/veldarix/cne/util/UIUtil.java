/*
 * Static view helpers: a fade-in, a reflective cursor-drawable swap for EditText, animated expand
 * and collapse, and a preconfigured Custom Tabs intent. Expand and collapse resize the view
 * through its layout params on each frame and then request a layout. Both run at about one dp of
 * height per millisecond.
 */
package kr.co.veldarix.cne.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.log.TLLog;

public class UIUtil {
    private static final String logTag = UIUtil.class.getSimpleName();
    public static void fadeInAnimation(View view) {
        fadeInAnimation(view, 400);
    }

    public static void fadeInAnimation(View view, int duration_millis) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration_millis);
        view.setAnimation(animation);
    }

    public static void changeEditTextCursor(EditText editText, int cursorDrawable) {
        try {
            Class<?> textViewClass = TextView.class;

            // Sets TextView's private mCursorDrawableRes field by reflection. If the field is
            // missing or cannot be accessed, the exception is logged and the cursor is left
            // unchanged.
            Field fCursorDrawableRes = textViewClass.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(editText, cursorDrawable);
        } catch(Exception e) {
            TLLog.e(logTag + "#changeEditTextCursor", e.getMessage());
        }

    }

    public static void expandView(View v) {
        // Measures with the parent's exact width when it is known, so wrapping content reports its
        // real height. Without a laid-out View parent, the width stays unspecified.
        int parentWidth = v.getParent() instanceof View ? ((View) v.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view is shrunk to 1 px before it is made visible, so the animation grows it from
        // almost nothing.
        if(v.getLayoutParams() != null)
            v.getLayoutParams().height = 1;

        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(v.getLayoutParams() != null)
                    v.getLayoutParams().height = (interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration in ms equals the height in dp: 300 px at density 2.0 gives 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapseView(final View v) {
        // The animation starts from the current measured height. On the final frame the view is
        // set to GONE instead of being given height 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static CustomTabsIntent generateCustomTabIntent(Context context, CustomTabsSession session) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
        // Applies the toolbar color, shown title, slide-up entry and slide-down exit animations, a
        // share menu item and URL bar hiding to a builder bound to the given session.
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_color));
        builder.setShowTitle(true);
        builder.setStartAnimations(context, R.anim.slide_in_from_bottom, R.anim.nothing);
        builder.setExitAnimations(context, R.anim.nothing, R.anim.slid_out_to_bottom);
        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();

        return builder.build();
    }
}
