/*
 * Shows one recommended banner. It inflates a fixed layout into itself, fills an image and two
 * text views from a TodayRecommendedItem, and reports taps on the clickable area to an
 * ItemClickListener together with this view's index. The owner sets the index, the listener and
 * the item. The index and listener are read only when a tap happens, so the order of those setters
 * does not matter. Setting an item rebinds the views at once, because the constructor has already
 * inflated the layout.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.todayrecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.main.TodayRecommendedItem;

public class TodayRecommendItemView extends RelativeLayout {
    /**
     * Stays -1 until setIndex is called and is passed to the listener unchanged, so a tap before
     * then reports -1.
     */
    private int index = -1;
    private TodayRecommendedItem todayRecommendedItem;

    private ImageView bannerImageView;
    private TextView subtitleTextView;
    private TextView titleTextView;
    protected View contentView;

    private ItemClickListener itemListener;

    public TodayRecommendItemView(Context context) {
        this(context, null);
    }

    public TodayRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayRecommendItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bind xml
        initView();

        // bind data
        if (getTodayRecommendedItem() != null) {
            bindData();
        }
    }

    private void initView() {
        // Passing this view as the root attaches the layout's children to it, so the findViewById
        // calls below search them. contentView becomes non-null here, which lets
        // setTodayRecommendedItem rebind straight away.
        contentView = inflate(getContext(), R.layout.today_recommended_item_view, this);

        bannerImageView = (ImageView) findViewById(R.id.recommend_product_image_view);
        subtitleTextView = (TextView) findViewById(R.id.subtitle_text_view);
        titleTextView = (TextView) findViewById(R.id.title_text_view);

        findViewById(R.id.clickable_holder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the item are read when the tap happens, not when this handler
                // is built, so later setter calls take effect. If no item has been set yet, the
                // listener receives null.
                if (getTodayRecommendedItemListener() != null) {
                    getTodayRecommendedItemListener().onClickItem(todayRecommendedItem, getIndex());
                }
            }
        });

    }

    private void bindData() {
        // A null item leaves the image and both texts as they were rather than clearing them.
        if (getTodayRecommendedItem() == null) {
            return;
        }
        // The same default drawable is passed for both drawable arguments, so one fallback picture
        // serves both cases.
        TLApplication.getInstance().getDataManager().displayImage(todayRecommendedItem.getBannerImagePath(), R.drawable.default_image_for_home_banner, R.drawable.default_image_for_home_banner, bannerImageView);

        subtitleTextView.setText(todayRecommendedItem.getBannerSubTitle());
        titleTextView.setText(todayRecommendedItem.getBannerTitle());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public int getIndex() {
        return index;
    }

    public TodayRecommendedItem getTodayRecommendedItem() {
        return todayRecommendedItem;
    }

    public ItemClickListener getTodayRecommendedItemListener() {
        return itemListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTodayRecommendedItem(TodayRecommendedItem item) {
        this.todayRecommendedItem = item;

        // rebinding with new item
        if (contentView != null) {
            bindData();
        }
    }

    public void setTodayRecommendedItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemClickListener {
        void onClickItem(TodayRecommendedItem item, int index);
    }
}
