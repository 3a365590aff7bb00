/*
 * A TextView that shows the current time in a date pattern, refreshed once a second while attached
 * to a window. The pattern comes from styleable index 0, or DEFAULT_DATE_FORMAT when it is absent.
 * Attaching builds a SimpleDateFormat in the configuration locale and starts a runnable that
 * formats the time and reposts itself at the next whole second of uptime. Detaching sets the
 * detached flag and removes the pending runnable, which stops the cycle.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.veldarix.cne.ViewStyleables;

/**
 * 지정된 형식으로 현재 시간을 매 초 갱신하여 출력하는 TextView.
 */
public class TextClockView extends TextView {
    public static final CharSequence DEFAULT_DATE_FORMAT = "yyyy.MM.dd(E) HH:mm:ss";
    private Runnable tickRunnable;
    private CharSequence format;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;

    public TextClockView(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * 생성자에서 호출하여 필드들을 초기화한다.
     */
    private void initDefaults() {
        // Both the single-argument and the attribute constructors end here, so calendar and format
        // are never null after construction.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        if (format == null) {
            format = DEFAULT_DATE_FORMAT;
        }
    }


    public TextClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.TextClockView);

        try {
            // A missing attribute yields null, which initDefaults then replaces with the default
            // pattern.
            format = a.getText(0);
        } catch (Exception e) {
            Log.e("TextClockView", "can't get attributeSet.\n" + e.getMessage());
        } finally {
            a.recycle();
        }

        initDefaults();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt on every attach, so a locale change applies after the view is reattached.
        dateFormat = new SimpleDateFormat((String) format, getContext().getResources().getConfiguration().locale);
        // Cleared so that a view reattached after a detach starts ticking again.
        detached = false;

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops a tick that still runs after detach from reposting itself.
                if (detached) {
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(dateFormat.format(calendar.getTime()));
                invalidate();
                long systemTime = SystemClock.uptimeMillis();
                // 다음 초의 시작 시점에 다시 실행한다.
                long delay = 1000 - (systemTime % 1000);
                // Example: uptime 12345 gives a delay of 655, so the next tick is posted for
                // 13000.
                getHandler().postAtTime(tickRunnable, systemTime + delay);
            }
        };
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (calendar != null) {
            getHandler().removeCallbacks(tickRunnable);
        }
    }

    /**
     * Written by the attach and detach callbacks and read by tickRunnable to decide whether to
     * keep rescheduling.
     */
    private boolean detached=false;
}
