/*
 * A category menu button built from XML attributes. The constructor reads the styled attributes
 * first, because the layout chosen when inflating depends on the category type and orientation
 * read there. After inflation, updateViews sets the icon, asterisk and right arrow visibility from
 * the type, and the name text. The setters change the fields only; of these, setCategoryName alone
 * refreshes the views, and the layout is never swapped after construction.
 */
package kr.co.veldarix.cne.front.main.views.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.constant.CATEGORY;

/**
 * 카테고리 버튼 뷰
 */
@SuppressWarnings("unused")
public class MenuCategoryButtonView extends LinearLayout {

    /**
     * This is set only from the XML attribute or setCATEGORY.TYPE. The is*Category checks compare
     * the constants against it, so it may stay null when no attribute is given.
     */
    private String categoryType;

    /**
     * Defaults to horizontal; only attribute index 4 replaces it, and it is read once, when the
     * layout is inflated.
     */
    @NonNull
    private String orientation = CATEGORY.DIRECTION.HORIZONTAL.getDirection();

    /**
     * False unless the attribute at index 6 is present, so the icon is hidden by default.
     */
    private boolean showCategoryIcon;

    private String categoryId;

    private String categoryName;

    private String launchType;

    private Drawable backgroundDrawable;

    /**
     * The view returned by inflate; since this view is passed as root, it is this view itself, and
     * the child lookups search its new children.
     */
    protected View categoryView;

    private ImageView categoryIconView;

    private ImageView rightIconView;

    private TextView categoryNameView;

    private ImageView asteriskView;

    private String upperCategoryId;

    private String upperCategoryType;

    public MenuCategoryButtonView(Context context) {
        this(context, null);
    }

    public MenuCategoryButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCategoryButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before inflateLayout, which branches on categoryType and orientation;
        // reversed, every button would get the default horizontal layout.
        setAttributeSet(attrs);
        inflateLayout();
    }

    private void applyBackground() {
        // Only called while the icon is shown; a null backgroundDrawable clears the icon's
        // background.
        categoryIconView.setBackground(backgroundDrawable);
    }

    private void inflateLayout() {
        // The type checks come before orientation, so a type in one of these groups ignores the
        // orientation attribute. Example: type LINKON fails the first check, matches
        // isOnlyTitleCategory, and gets the only-title layout even if vertical was set.
        if (isHorizontalTitleCategory()) {
            categoryView = LinearLayout.inflate(getContext(), R.layout.menu_category_button_view_horizontal_for_title, this);
        } else if (isOnlyTitleCategory()) {
            categoryView = LinearLayout.inflate(getContext(), R.layout.menu_category_button_view_horizontal_for_only_title, this);
        } else if (isEventCategory()) {
            categoryView = LinearLayout.inflate(getContext(), R.layout.menu_other_category_button_view, this);
        } else if (orientation.equals(CATEGORY.DIRECTION.HORIZONTAL.getDirection())) {
            categoryView = LinearLayout.inflate(getContext(), R.layout.menu_category_button_view_horizontal, this);
        } else {
            categoryView = LinearLayout.inflate(getContext(), R.layout.menu_category_button_view_vertical, this);
        }

        // Not every layout need hold all four ids; a missing one comes back null, and updateViews
        // then returns early.
        categoryIconView = categoryView.findViewById(R.id.category_icon_image_view);
        categoryNameView = categoryView.findViewById(R.id.category_name_text_view);
        asteriskView = categoryView.findViewById(R.id.asterisk_image_view);
        rightIconView = categoryView.findViewById(R.id.right_icon_image_view);

        updateViews();
    }

    private boolean isOnlyTitleCategory() {
        // Uses the constant's equals, so a null categoryType simply gives false here and in the
        // other checks.
        return CATEGORY.TYPE.ESPORTS.getType().equals(categoryType) ||
                CATEGORY.TYPE.LINKON.getType().equals(categoryType) ||
                CATEGORY.TYPE.LOCAL_RESERVE.getType().equals(categoryType);
    }

    private boolean isEventCategory() {
        return CATEGORY.TYPE.EVENT.getType().equals(categoryType) ||
                CATEGORY.TYPE.COUPON.getType().equals(categoryType) ||
                CATEGORY.TYPE.PLAN_EXHIBITION.getType().equals(categoryType);
    }

    private boolean isReserveCategory() {
        return CATEGORY.TYPE.CLUB_MEMBER_RESERVE.getType().equals(categoryType) ||
                CATEGORY.TYPE.THEATER_RESERVE.getType().equals(categoryType);
    }

    private boolean isLinkonCategory() {
        return CATEGORY.TYPE.LINKON.getType().equals(categoryType);
    }

    private boolean isHorizontalTitleCategory() {
        return CATEGORY.TYPE.SPORTS.getType().equals(categoryType) ||
                CATEGORY.TYPE.PERFORMANCE.getType().equals(categoryType) ||
                CATEGORY.TYPE.EXHIBIT.getType().equals(categoryType);
    }

    private void updateViews() {
        // Skips the refresh if the inflated layout lacks the icon, asterisk or name view.
        if (categoryIconView == null || asteriskView == null || categoryNameView == null) {
            return;
        }

        if (showCategoryIcon) {
            categoryIconView.setVisibility(VISIBLE);
            applyBackground();
        } else {
            categoryIconView.setVisibility(GONE);
        }

        // Club member and theater reserve types show the asterisk; all others hide it.
        if (isReserveCategory()) {
            asteriskView.setVisibility(VISIBLE);
        } else {
            asteriskView.setVisibility(GONE);
        }

        // Only LINKON shows the right icon, so a LINKON button has the only-title layout plus the
        // arrow.
        if (isLinkonCategory()) {
            rightIconView.setVisibility(VISIBLE);
        } else {
            rightIconView.setVisibility(GONE);
        }

        // Null when no name attribute was given and setCategoryName was not called.
        categoryNameView.setText(categoryName);
    }

    private void setAttributeSet(AttributeSet attrs) {
        // Indices below refer to positions in the ViewStyleables.MenuCategoryButtonView array, not
        // to attribute ids.
        TypedArray styles = getContext().obtainStyledAttributes(attrs, ViewStyleables.MenuCategoryButtonView);

        try {
            // Each field is set only when its attribute is present, so missing attributes keep the
            // field defaults above.
            if (styles.hasValue(4)) {
                // A present value is turned into a direction string; the default 1 is used only if
                // the value can't be read as an int.
                orientation = CATEGORY.DIRECTION.fromIndex(styles.getInt(4, 1));
            }

            if (styles.hasValue(6)) {
                showCategoryIcon = styles.getBoolean(6, true);
            }

            if (styles.hasValue(1)) {
                categoryId = styles.getString(1);
            }

            if (styles.hasValue(7)) {
                upperCategoryId = styles.getString(7);
            }

            if (styles.hasValue(3)) {
                // Stored as a type string via fromIndex, which is what the is*Category checks
                // compare against.
                categoryType = CATEGORY.TYPE.fromIndex(styles.getInt(3, 0));
            }

            if (styles.hasValue(8)) {
                upperCategoryType = CATEGORY.TYPE.fromIndex(styles.getInt(8, 0));
            }

            if (styles.hasValue(2)) {
                categoryName = styles.getString(2);
            }

            if (styles.hasValue(0)) {
                backgroundDrawable = styles.getDrawable(0);
            }

            if (styles.hasValue(5)) {
                launchType = CATEGORY.LAUNCH_TYPE.fromIndex(styles.getInt(5, 0));
            }

        } catch (Exception e) {
            // A failure skips the attributes not yet read, leaving their defaults in place.
            Log.e("MenuCategoryButtonView", e.getMessage());

        } finally {
            // The TypedArray is returned to the framework whether or not reading succeeded.
            styles.recycle();
        }
    }

    @Nullable
    public String getCategoryId() {
        return categoryId;
    }

    @NonNull
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The only setter that refreshes the views; it also reapplies visibilities for whatever
     * categoryType holds now.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;

        updateViews();
    }

    @NonNull
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Does not re-inflate or refresh; the new type shows only in checks made later, such as
     * updateViews from setCategoryName.
     */
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @NonNull
    public String getLaunchType() {
        return launchType;
    }

    @Nullable
    public String getUpperCategoryId() {
        return upperCategoryId;
    }

    @NonNull
    public String getUpperCategoryType() {
        return upperCategoryType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setUpperCategoryId(String upperCategoryId) {
        this.upperCategoryId = upperCategoryId;
    }

    public void setUpperCategoryType(String upperCategoryType) {
        this.upperCategoryType = upperCategoryType;
    }

}
