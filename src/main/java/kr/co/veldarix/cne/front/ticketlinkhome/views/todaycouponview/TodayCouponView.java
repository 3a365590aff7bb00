/*
 * Shows today's coupon items in a RecyclerView with a more button. The constructor inflates the
 * layout, creates the adapter and wires both listeners once. setTodayCouponItems then pushes each
 * new list into that adapter. Item taps forward only the item to TodayCouponClickListener, and the
 * more button sends the TODAY_COUPON category to ExhibitionMoreViewListener; each call is skipped
 * while its listener is null.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.todaycouponview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.TodayCouponAdapter;
import kr.co.veldarix.cne.constants.PlanningCategory;
import kr.co.veldarix.cne.front.listener.ExhibitionMoreViewListener;
import kr.co.veldarix.cne.model.main.TodayCouponItem;

public class TodayCouponView extends RelativeLayout {
    private static final PlanningCategory screenType = PlanningCategory.TODAY_COUPON;
    private TodayCouponAdapter adapter;
    private List<TodayCouponItem> todayCouponItems = new ArrayList<>();
    private TodayCouponClickListener todayCouponListener;
    private final TodayCouponAdapter.TodayCouponItemClickListener itemClickListener = new TodayCouponAdapter.TodayCouponItemClickListener() {
        @Override
        public void onItemClick(TodayCouponItem goodsItem, int position) {
            if(getTodayCouponListener() != null){
                getTodayCouponListener().onClickTodayCouponItem(goodsItem);
            }
        }
    };
    private ExhibitionMoreViewListener moreViewingListener;

    public TodayCouponView(Context context) {
        this(context, null);
    }

    public TodayCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TodayCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.today_coupon_view, this);

        View moreViewButton = findViewById(R.id.more_view_button);
        // Kept local; later updates reach the list only through the adapter field.
        RecyclerView recyclerView = findViewById(R.id.today_coupon_recycler_view);

        moreViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMoreViewingListener() != null) {
                    getMoreViewingListener().onClickMoreView(screenType);
                }
            }
        });

        // The adapter starts with the initial empty list.
        adapter = new TodayCouponAdapter(getContext(), getTodayCouponItems());
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ExhibitionMoreViewListener getMoreViewingListener() {
        return moreViewingListener;
    }

    public List<TodayCouponItem> getTodayCouponItems() {
        // A null field yields a new empty list on each call that is not stored back, so changes to
        // it are lost.
        return todayCouponItems == null ? new ArrayList<>() : todayCouponItems;
    }

    public TodayCouponClickListener getTodayCouponListener() {
        return todayCouponListener;
    }

    public void setMoreViewingListener(ExhibitionMoreViewListener moreViewingListener) {
        this.moreViewingListener = moreViewingListener;
    }

    /**
     * Passes the list to the adapter unchanged, including null, while the getter substitutes an
     * empty list.
     */
    public void setTodayCouponItems(List<TodayCouponItem> todayCouponItems) {
        this.todayCouponItems = todayCouponItems;
        if(adapter != null){
            adapter.setDataProvider(todayCouponItems);
        }
    }

    public void setTodayCouponListener(TodayCouponClickListener todayCouponListener) {
        this.todayCouponListener = todayCouponListener;
    }

    /**
     * Implemented by the host to receive the coupon item that was tapped.
     */
    public static interface TodayCouponClickListener{
        public void onClickTodayCouponItem(TodayCouponItem todayCouponItem);
    }
}
