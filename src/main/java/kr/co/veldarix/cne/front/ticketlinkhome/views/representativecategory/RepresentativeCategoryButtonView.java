/*
 * A compound button that inflates its own layout and shows a title and background image taken from
 * XML attributes. It also holds a Category for the parent view to read on click. Attributes are
 * read before inflation so the values exist when the child views are filled.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.representativecategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.model.category.Category;

public class RepresentativeCategoryButtonView extends RelativeLayout {
    protected View rootView;
    private Category category;
    private ImageView imageView;
    private TextView titleView;
    private String titleText;
    private Drawable background;

    public RepresentativeCategoryButtonView(Context context) {
        this(context, null);
    }

    public RepresentativeCategoryButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepresentativeCategoryButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before initView, which copies titleText and background into the inflated views.
        setAttributeSet(attrs);

        initView();
    }

    private void initView() {
        rootView = RelativeLayout.inflate(getContext(), R.layout.representative_category_button_view, this);
        titleView = (TextView)findViewById(R.id.representative_category_text_view);
        imageView = (ImageView) rootView.findViewById(R.id.representative_category_img_view);

        titleView.setText(titleText);
        imageView.setBackground(background);
    }

    @SuppressLint("LongLogTag")
    private void setAttributeSet(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ViewStyleables.RepresentativeCategoryButtonView);

        try {
            // index 1: title text, index 0: image
            if (typedArray.hasValue(1)) {
                titleText = typedArray.getString(1);
            }

            if (typedArray.hasValue(0)) {
                background = typedArray.getDrawable(0);
            }
        } catch (Exception e) {
            // A failed read is only logged. Fields left unset stay null, which gives an empty
            // title and no background.
            Log.e("RepresentativeCategoryButtonView", e.getMessage());
        } finally {
            // Recycled in every case, because TypedArray instances are pooled and must not be kept
            // after use.
            typedArray.recycle();
        }
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Stores the category for click handling. The title shown is still the attribute text, not
     * anything taken from the category.
     */
    public void setCategory(Category category) {
        this.category = category;

        // rootView is set in the constructor, so this check passes for any constructed instance.
        if (rootView != null) {
            titleView.setText(titleText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
