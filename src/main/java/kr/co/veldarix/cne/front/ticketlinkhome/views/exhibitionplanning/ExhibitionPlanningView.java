/*
 * Shows exhibition planning items in a snapping horizontal RecyclerView, with a more-view button.
 * Item taps from the adapter go to an OnExhibitionPlanningClickListener. The button reports the
 * fixed EXHIBITION_PLANNING category to an ExhibitionMoreViewListener. Neither does anything until
 * its listener is set. setExhibitionPlanningItems replaces the list and hands it to the adapter
 * built in initView.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.exhibitionplanning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.ExhibitionPlanningAdapter;
import kr.co.veldarix.cne.common.widget.TLSnappedHorizonRecyclerView;
import kr.co.veldarix.cne.type.PlanningCategory;
import kr.co.veldarix.cne.front.listener.ExhibitionMoreViewListener;
import kr.co.veldarix.cne.model.main.ExhibitionPlanningItem;

public class ExhibitionPlanningView extends RelativeLayout {
    /**
     * Static and fixed, so every instance reports the same category from the more-view button.
     */
    private final static PlanningCategory planningCategory = PlanningCategory.EXHIBITION_PLANNING;
    /**
     * Starts as an empty list rather than null, so the adapter built in initView receives a list.
     */
    private List<ExhibitionPlanningItem> planningItems = new ArrayList<>();

    private ExhibitionPlanningAdapter planningAdapter;
    private OnExhibitionPlanningClickListener planningListener;

    private ExhibitionMoreViewListener moreViewingListener;

    public ExhibitionPlanningView(Context context) {
        this(context, null);
    }

    public ExhibitionPlanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExhibitionPlanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * The adapter gets its data and its click listener before it is attached, so the recycler view
     * never holds an adapter without a listener.
     */
    private void initView() {
        inflate(getContext(), R.layout.exhibition_planning_view, this);

        View moreViewButton = (View) findViewById(R.id.more_view_button);
        TLSnappedHorizonRecyclerView recyclerView = findViewById(R.id.exhibition_planning_recycler_view);

        moreViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getMoreViewingListener() != null) {
                    getMoreViewingListener().onClickMoreView(planningCategory);
                }
            }
        });

        planningAdapter = new ExhibitionPlanningAdapter(getContext(), getExhibitionPlanningItems());
        planningAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(planningAdapter);
    }

    /**
     * Falls back to a new empty list when the field is null. That list is not stored, so each such
     * call returns a different instance.
     */
    public List<ExhibitionPlanningItem> getExhibitionPlanningItems() {
        if(planningItems == null) {
            return new ArrayList<>();
        }

        return planningItems;
    }

    public OnExhibitionPlanningClickListener getExhibitionPlanningListener() {
        return planningListener;
    }

    public ExhibitionMoreViewListener getMoreViewingListener() {
        return moreViewingListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Stores the list even when it is null and passes it to the adapter unchanged; the empty-list
     * fallback in getExhibitionPlanningItems does not apply here.
     */
    public void setExhibitionPlanningItems(List<ExhibitionPlanningItem> planningItems) {
        this.planningItems = planningItems;
        if(planningAdapter != null) {
            planningAdapter.setDataProvider(this.planningItems);
        }
    }

    public void setExhibitionPlanningListener(OnExhibitionPlanningClickListener planningListener) {
        this.planningListener = planningListener;
    }

    public void setMoreViewingListener(ExhibitionMoreViewListener listener) {
        this.moreViewingListener = listener;
    }

    public interface OnExhibitionPlanningClickListener {
        void onExhibitionPlanningClick(ExhibitionPlanningItem item);
    }

    /**
     * Drops the position the adapter reports and forwards only the item. As a field initializer,
     * it exists before initView registers it.
     */
    private final ExhibitionPlanningAdapter.OnExhibitionPlanningItemClickListener itemClickListener = new ExhibitionPlanningAdapter.OnExhibitionPlanningItemClickListener() {
        @Override
        public void onItemClick(ExhibitionPlanningItem item, int position) {
            if(getExhibitionPlanningListener() != null) {
                getExhibitionPlanningListener().onExhibitionPlanningClick(item);
            }
        }
    };
}
