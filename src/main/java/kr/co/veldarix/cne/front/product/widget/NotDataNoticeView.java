/*
 * Shows one text message in an inflated layout, taking the text from index 0 of the
 * NotDataNoticeView styleable in the XML attributes. The constructor inflates first so that
 * messageView exists, then reads the attribute, and only then writes the message into the
 * TextView.
 */
package kr.co.veldarix.cne.front.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;

public class NotDataNoticeView extends RelativeLayout {
    private static final String logTag = NotDataNoticeView.class.getSimpleName();

    private String message = "";
    private TextView messageView;

    public NotDataNoticeView(Context context) {
        this(context, null);
    }

    public NotDataNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotDataNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
        setAttributeSet(attrs);
        updateMessage();
    }

    private void bindViews() {
        View view = inflate(getContext(), R.layout.not_data_notce_view, this);
        // The layout is inflated into this view as its root, and the message TextView is looked up
        // inside it.
        messageView = (TextView) view.findViewById(R.id.noticeMessageTextView);
    }

    private void updateMessage() {
        messageView.setText(this.message);
    }

    private void setAttributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.NotDataNoticeView);
        try {
            // getString returns null when the attribute is not set, which replaces the
            // empty-string default. If reading throws, the default is kept and only the exception
            // message is logged.
            message = a.getString(0);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        } finally {
            // Recycling in finally returns the TypedArray on both the normal and the exception
            // path.
            a.recycle();
        }
    }
}
