/*
 * Hosts six TodayRecommendItemView children taken from its layout and numbers them 0 to 5 in the
 * order of their ids. Every child's tap goes through one shared internal listener, which logs it
 * and forwards it to the outer TodayRecommendedClickListener. setTodayRecommendedItems hands
 * element i of a list to child i. The children are wired once in the constructor, while the outer
 * listener is looked up on each tap, so it can be set or replaced at any time.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.todayrecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.main.TodayRecommendedItem;

public class TodayRecommendedView extends RelativeLayout {
    /**
     * The order in this list defines each child's index and which list element it receives in
     * setTodayRecommendedItems.
     */
    private List<TodayRecommendItemView> itemViews = new ArrayList<>();

    private TodayRecommendedClickListener onTodayRecommendedListener;

    // internal on click item listener, forwards to the outer listener
    private final TodayRecommendItemView.ItemClickListener itemClickListener = new TodayRecommendItemView.ItemClickListener() {
        @Override
        public void onClickItem(TodayRecommendedItem item, int position) {
            // Logs the banner title, or the text null when the tapped child has no item.
            Log.d(TodayRecommendedView.class.getSimpleName(), "onClickItem: position-" + position + " , item: " + (item != null ? item.getBannerTitle() : null));
            if (getOnTodayRecommendedListener() != null) {
                getOnTodayRecommendedListener().onClickItem(item, position);
            }
        }
    };

    public TodayRecommendedView(Context context) {
        this(context, null);
    }

    public TodayRecommendedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayRecommendedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initItemViews();
    }

    private void initItemViews() {
        // The layout must contain all six ids as TodayRecommendItemView instances. A missing id
        // makes findViewById return null, and the setIndex loop below then throws a
        // NullPointerException; a view of another type fails the cast.
        View parent = inflate(getContext(), R.layout.today_recommended_view, this);

        TodayRecommendItemView item0 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_0);
        TodayRecommendItemView item1 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_1);
        TodayRecommendItemView item2 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_2);

        TodayRecommendItemView item3 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_3);
        TodayRecommendItemView item4 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_4);
        TodayRecommendItemView item5 = (TodayRecommendItemView) parent.findViewById(R.id.recommended_item_view_5);

        itemViews.add(item0);
        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        itemViews.add(item5);

        // Indices follow list position, so recommended_item_view_3 gets index 3.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setIndex(i);

            // set listener
            itemViews.get(i).setTodayRecommendedItemListener(itemClickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public TodayRecommendedClickListener getOnTodayRecommendedListener() {
        return onTodayRecommendedListener;
    }

    public void setOnTodayRecommendedListener(TodayRecommendedClickListener onTodayRecommendedListener) {
        this.onTodayRecommendedListener = onTodayRecommendedListener;
    }

    public void setTodayRecommendedItems(List<TodayRecommendedItem> todayRecommendedItems) {
        // Loops over the six views, not over the list. A list of 4 throws
        // IndexOutOfBoundsException at i = 4, and a list of 8 leaves its last two elements unused.
        // A null element leaves that view showing its previous content.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTodayRecommendedItem(todayRecommendedItems.get(i));
        }
    }

    public interface TodayRecommendedClickListener {
        void onClickItem(TodayRecommendedItem item, int position);
    }
}
