/*
 * A six-cell grid of sports banner items inflated from a layout. It collects the six cells by id,
 * gives each the same click listener, and on a tap forwards that cell's banner item to an outer
 * listener. Cell contents are set on the cells themselves, and this view only routes clicks.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.speedilysportsreservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.main.SportsReserveBannerItem;

public class SpeedilySportsReservationGridView extends LinearLayout {
    public static final String TAG = SpeedilySportsReservationGridView.class.getSimpleName();
    private OnSportsReserveBannerClickListener onClickListener;
    /**
     * Holds the cells with ids grid_item_0 to grid_item_5 in that order. It is filled in initView
     * and not changed afterwards.
     */
    private List<SpeedilySportsReservationGridItem> gridItems;
    /**
     * The tapped view is the cell, so the cell's own banner item is forwarded. That item is null
     * if the cell was never given one. Nothing happens while no outer listener is set.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getOnClickListener() != null) {
                SpeedilySportsReservationGridItem gridItem = (SpeedilySportsReservationGridItem) view;

                getOnClickListener().onClick(gridItem.getSportsReserveBannerItem());
            }
        }
    };

    public SpeedilySportsReservationGridView(Context context) {
        this(context, null);
    }

    public SpeedilySportsReservationGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedilySportsReservationGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.speedily_sports_reservation_grid_view, this);
        SpeedilySportsReservationGridItem gridItem0 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_0);
        SpeedilySportsReservationGridItem gridItem1 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_1);
        SpeedilySportsReservationGridItem gridItem2 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_2);
        SpeedilySportsReservationGridItem gridItem3 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_3);
        SpeedilySportsReservationGridItem gridItem4 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_4);
        SpeedilySportsReservationGridItem gridItem5 = (SpeedilySportsReservationGridItem) rootView.findViewById(R.id.grid_item_5);

        // The list order matches the id suffixes 0 to 5.
        gridItems = new ArrayList<SpeedilySportsReservationGridItem>();
        gridItems.add(gridItem0);
        gridItems.add(gridItem1);
        gridItems.add(gridItem2);
        gridItems.add(gridItem3);
        gridItems.add(gridItem4);
        gridItems.add(gridItem5);

        setItemClickListeners();
    }

    private void setItemClickListeners() {
        int count = gridItems.size();

        for (int i = 0; i < count; i++) {
            gridItems.get(i).setOnClickListener(itemClickListener);
        }
    }

    public OnSportsReserveBannerClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs. Passing a View.OnClickListener still reaches the View method, which sets a listener
     * on the grid itself, not on its cells.
     */
    public void setOnClickListener(OnSportsReserveBannerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Receives the banner item of the tapped cell.
     */
    public interface OnSportsReserveBannerClickListener {
        void onClick(SportsReserveBannerItem sportsReserveBannerItem);
    }
}
