/*
 * Draws one dashed line through the middle of the view, horizontal or vertical. Color and
 * orientation come from styleable indexes 0 and 1, and the dash length, stroke width and gap come
 * from fixed dimension resources. A single Paint and a single Path are created in the constructor
 * and reused on every draw, so the setters update those objects and invalidate.
 */
package kr.co.veldarix.cne.front.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;

public class DottedLine extends View {
    public final static String TAG = DottedLine.class.getSimpleName();
    public final static int ORIENTATION_HORIZONTAL = 0;
    public final static int ORIENTATION_VERTICAL = 1;
    private int dotColor = Color.WHITE;
    private int orientation = ORIENTATION_HORIZONTAL;

    private Paint paint;
    private Path path;

    public DottedLine(Context context) {
        this(context, null);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 점선의 간격과 크기는 리소스에 정의된 고정값을 사용한다
        int gap  = getResources().getDimensionPixelSize(R.dimen.dotted_line_gap);
        // This local path is the dash length in pixels and shadows the Path field. Dash length and
        // stroke width come from the same dimension.
        int path = getResources().getDimensionPixelOffset(R.dimen.dotted_line_size);
        int stroke = getResources().getDimensionPixelOffset(R.dimen.dotted_line_size);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.DottedLine);
        try {
            // Color, and align Horizontal or Vertical
            dotColor = a.getColor(0, Color.WHITE);
            // An absent attribute yields vertical. Because both constructors pass through here,
            // the field's horizontal initializer is replaced whenever this read succeeds.
            orientation = a.getInt(1, ORIENTATION_VERTICAL);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getDotColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // DashPathEffect intervals are {on, off}: a dash of the size dimension followed by a gap,
        // and phase 0 starts with a dash.
        paint.setPathEffect(new DashPathEffect(new float[]{path, gap}, 0));

        this.path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset so that line segments from earlier draws do not accumulate in the reused path.
        path.reset();
        if(orientation == ORIENTATION_HORIZONTAL) {
            // The line runs across the full width at half the height, e.g. y = 5 for a 10px-tall
            // view.
            float y = getHeight() * 0.5f;
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
            canvas.drawPath(path, paint);
        }else if(orientation == ORIENTATION_VERTICAL) {
            float x = getWidth() * 0.5f;
            path.moveTo(x, 0);
            path.lineTo(x, getHeight());
            canvas.drawPath(path, paint);
        }
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(@ColorInt int dotColor) {
        this.dotColor = dotColor;
        // The paint is built once in the constructor, so it has to take the new color directly for
        // the redraw to show it.
        paint.setColor(dotColor);
        invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The value is not checked; anything other than the two constants leaves the view blank.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }
}
