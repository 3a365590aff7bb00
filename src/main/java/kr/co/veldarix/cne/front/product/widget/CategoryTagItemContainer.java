/*
 * Shows a list of categories as tappable tags, laid out in horizontal rows that wrap when their
 * summed widths reach the screen width minus 20 pixels, and keeps exactly one tag selected.
 * setCategoryList stores the list and rebuilds the rows through buildTags. Every tag shares one
 * click handler, which checks connectivity and then calls setTagStatus. setTagStatus marks only
 * the chosen tag as selected and passes its index and category to the registered
 * OnTagItemClickListener.
 */
package kr.co.veldarix.cne.front.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.data.network.NetworkManager;
import kr.co.veldarix.cne.model.category.Category;
import kr.co.veldarix.cne.util.DisplayUtil;

public class CategoryTagItemContainer extends LinearLayout {
    protected View inflatedView;
    private List<Category> categoryList;
    private List<CategoryTagItemView> tagItems;

    private OnTagItemClickListener tagItemListener;
    /**
     * Shared by every tag. When the network is down it shows a short toast and stops, and when no
     * listener is set it stops too, so selection only changes when a listener can be told about
     * it. The cast holds because this handler is only attached to the views in tagItems.
     */
    private final OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                Toast.makeText(getContext(), getContext().getString(R.string.common_error_network_disconnect_message), Toast.LENGTH_SHORT).show();
                return;
            }
            if (getCategoryTagItemListener() == null) {
                return;
            }
            int index = ((CategoryTagItemView) v).getIndex();
            setTagStatus(index);
        }
    };

    public CategoryTagItemContainer(Context context) {
        this(context, null);
    }

    public CategoryTagItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTagItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        if (getCategoryList() != null) {
            buildTags();
        }
    }

    /**
     * Empties the old tag list and removes every child view, including content inflated from the
     * layout, then starts a fresh list for buildTags to append to.
     */
    private void clearTagItems() {
        if (tagItems != null) {
            tagItems.clear();
        }
        removeAllViews();
        tagItems = new ArrayList<>();
    }

    // Lays the tags out in rows, starting a new row when the next tag would not fit the screen width
    private void buildTags() {
        clearTagItems();
        int size = getCategoryList().size();

        int width = DisplayUtil.getScreenWidth(getContext());

        // Only the first row gets the 7dp top margin; later rows are created with top set to
        // false.
        LinearLayout itemContainer = createRow(true);

        // Running width of the current row, reset to the width of the tag that starts each new
        // row.
        int itemWidth = 0;
        for (int i = 0; i < size; i++) {
            CategoryTagItemView tagItemView = new CategoryTagItemView(getContext(), i, getCategoryList().get(i));
            tagItems.add(tagItemView);
            itemWidth += tagItemView.getTagItemWidth();
            // Example with a 1080px screen and three 400px tags: 400 < 1060 and 800 < 1060 go on
            // row one, while 1200 does not, so row one is added and the third tag starts row two
            // with a width of 400. If the first tag alone reaches the limit, the still-empty first
            // row is added and that tag starts the second row.
            if (itemWidth < width - 20) {
                itemContainer.addView(tagItemView);
            } else {
                addView(itemContainer);
                itemContainer = createRow(false);
                itemContainer.addView(tagItemView);
                itemWidth = tagItemView.getTagItemWidth();
            }

            // The last row is only added here. For an empty list the loop never runs, so no row is
            // added and the container stays empty.
            if (i == size - 1) {
                addView(itemContainer);
            }
        }
        attachClickListeners();
    }

    /**
     * Builds a full-width, wrap-height horizontal row that centers its tags; the 7dp margin is
     * converted to pixels for the current display.
     */
    private LinearLayout createRow(boolean top) {
        LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(HORIZONTAL);
        itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams itemContainerLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (top) {
            itemContainerLayoutParams.topMargin = (int) DisplayUtil.convertDp2Px(getContext(), 7);
        }
        itemContainer.setLayoutParams(itemContainerLayoutParams);
        return itemContainer;
    }

    private void inflateLayout() {
        inflatedView = inflate(getContext(), R.layout.category_tag_item_container, this);
    }

    private void attachClickListeners() {
        int size = tagItems.size();
        for (int i = 0; i < size; ++i) {
            CategoryTagItemView tagItem = tagItems.get(i);
            tagItem.setOnClickListener(tagClickListener);
        }
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public OnTagItemClickListener getCategoryTagItemListener() {
        return tagItemListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * inflatedView is assigned in the constructor, so after construction every call rebuilds the
     * tags right away. The list must be non-null, because buildTags calls size() on it.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
        if (inflatedView == null) {
            return;
        }
        buildTags();
    }

    public void setCategoryTagItemListener(OnTagItemClickListener tagItemListener) {
        this.tagItemListener = tagItemListener;
    }

    /**
     * Can also be called from code, and it notifies the listener just as a tap does. selectedIndex
     * must lie between 0 and size minus 1. Any other value deselects all tags and then makes the
     * get below throw IndexOutOfBoundsException.
     */
    public void setTagStatus(int selectedIndex) {
        if (tagItems == null) {
            return;
        }
        int size = tagItems.size();
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            if (i == selectedIndex) {
                tagItems.get(i).setSelected(true);
            } else {
                tagItems.get(i).setSelected(false);
            }
        }

        // The listener is told only after the selected state has been applied to every tag, and it
        // receives the category stored in the chosen tag view.
        CategoryTagItemView tagItem = tagItems.get(selectedIndex);
        if (getCategoryTagItemListener() != null) {
            getCategoryTagItemListener().onTagItemClick(selectedIndex, tagItem.getCategory());
        }
    }

    public interface OnTagItemClickListener {
        void onTagItemClick(int index, Category category);
    }
}
