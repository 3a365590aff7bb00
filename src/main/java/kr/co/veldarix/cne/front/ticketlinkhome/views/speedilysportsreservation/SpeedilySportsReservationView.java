/*
 * Shows sports reservation banner items either as a horizontal scrolling list or as a single
 * banner view, chosen by a view type string. The constructor inflates the layout, binds the child
 * views and wires every click listener once. After that, the items and the view type can be set in
 * either order, and each setter switches the visible child and pushes the items into it. Clicks
 * from the list adapter, the banner view and the grid view all go to one outside
 * SportsReservationClickListener, and are dropped while it is null. The grid view is hidden in
 * both layouts.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.speedilysportsreservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.SportsReservationAdapter;
import kr.co.veldarix.cne.common.widget.TLRecyclerView;
import kr.co.veldarix.cne.model.main.SportsReserveBanner;
import kr.co.veldarix.cne.model.main.SportsReserveBannerItem;

public class SpeedilySportsReservationView extends RelativeLayout {

    protected View rootView;
    private SportsReservationClickListener onSportsReservationClickListener;
    private TLRecyclerView recyclerView;
    private SpeedilySportsReservationHorizontalBannerView horizontalBannerView;
    private SpeedilySportsReservationGridView gridView;
    private Space bottomSpace;

    private View bottomBorder;
    private SportsReservationAdapter adapter;

    private String viewType = null;
    private List<SportsReserveBannerItem> sportsReserveBannerItems = new ArrayList<>();
    /**
     * This and the next two listeners read the outside listener at click time rather than
     * capturing it, so a listener set after construction still receives clicks.
     */
    private final SportsReservationAdapter.AdapterItemClickListener adapterItemListener = new SportsReservationAdapter.AdapterItemClickListener() {
        @Override
        public void onItemClick(SportsReserveBannerItem bannerItem) {
            if(getOnSportsReservationClickListener() != null){
                getOnSportsReservationClickListener().sportsReservationItemClick(bannerItem);
            }
        }
    };
    private final SpeedilySportsReservationHorizontalBannerView.OnSportsReserveBannerListener bannerItemListener = new SpeedilySportsReservationHorizontalBannerView.OnSportsReserveBannerListener() {
        @Override
        public void onClickSportsReserveBanner(SportsReserveBannerItem bannerItem) {
            if(getOnSportsReservationClickListener() != null){
                getOnSportsReservationClickListener().sportsReservationItemClick(bannerItem);
            }
        }
    };
    private final SpeedilySportsReservationGridView.OnSportsReserveBannerClickListener gridItemListener = new SpeedilySportsReservationGridView.OnSportsReserveBannerClickListener() {
        @Override
        public void onClick(SportsReserveBannerItem bannerItem) {
            if(getOnSportsReservationClickListener() != null){
                getOnSportsReservationClickListener().sportsReservationItemClick(bannerItem);
            }
        }
    };

    public SpeedilySportsReservationView(final Context context) {
        this(context, null);
    }

    public SpeedilySportsReservationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedilySportsReservationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

        if (viewType != null && !viewType.isEmpty()
                && getSportsReserveBannerItems() != null && getSportsReserveBannerItems().size() != 0) {
            updateViewVisibility();
        }
    }

    private void initViews() {
        // View.inflate with this as root attaches the layout and returns this view. A non-null
        // rootView therefore marks that the child views are bound, which the setters check before
        // touching them.
        rootView = inflate(getContext(), R.layout.speedily_sports_reservation_view, this);

        recyclerView = findViewById(R.id.speedily_sports_reservation_recycler_view);
        horizontalBannerView = findViewById(R.id.speedily_sports_reservation_banner_view);
        gridView = findViewById(R.id.speedily_sports_reservation_grid_view);
        bottomSpace = findViewById(R.id.bottom_space);
        bottomBorder = findViewById(R.id.bottom_border);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with the initial empty list, and real items reach it only through
        // setDataProvider in updateViewVisibility.
        adapter = new SportsReservationAdapter(getContext(), sportsReserveBannerItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnSportsReservationItemListener(adapterItemListener);
        // Listeners are attached only when the layout holds these child views; findViewById
        // returns null otherwise.
        if (horizontalBannerView != null) {
            horizontalBannerView.setOnSportsReserveBannerListener(bannerItemListener);
        }
        if (gridView != null) {
            gridView.setOnClickListener(gridItemListener);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public SportsReservationClickListener getOnSportsReservationClickListener() {
        return onSportsReservationClickListener;
    }

    public List<SportsReserveBannerItem> getSportsReserveBannerItems() {
        return sportsReserveBannerItems;
    }

    public String getViewType() {
        return viewType;
    }

    public void setOnSportsReservationClickListener(SportsReservationClickListener onSportsReservationClickListener) {
        this.onSportsReservationClickListener = onSportsReservationClickListener;
    }

    /**
     * Stores the given list reference as is. The layout is switched only after inflation and only
     * once a non-empty view type is set.
     */
    public void setSportsReserveBannerItems(final List<SportsReserveBannerItem> sportsReserveBannerItems) {
        this.sportsReserveBannerItems = sportsReserveBannerItems;
        if (rootView == null) {
            return;
        }

        // Only the type is checked here, so a set type with an empty list still switches the
        // layout and hands the empty list to the visible child.
        if (getViewType() != null && !getViewType().isEmpty()) {
            updateViewVisibility();
        }
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
        if (rootView == null) {
            return;
        }


        // Waits for non-empty items. For example, setting the type first with no items leaves the
        // layout unchanged until setSportsReserveBannerItems runs.
        if (getSportsReserveBannerItems() != null && getSportsReserveBannerItems().size() != 0) {
            updateViewVisibility();
        }
    }

    /**
     * Requires a non-null viewType. The SCROLL type shows the horizontal RecyclerView and hides
     * the bottom space and border. Any other non-empty type shows the banner view with the bottom
     * space and border visible.
     */
    private void updateViewVisibility() {
        if (viewType.equals(SportsReserveBanner.TYPE.SCROLL.getType())) { //recyclerview
            recyclerView.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
            horizontalBannerView.setVisibility(GONE);

            // Only the visible child receives the items; the hidden one keeps whatever it had
            // before.
            adapter.setDataProvider(getSportsReserveBannerItems());

            bottomSpace.setVisibility(GONE);
            bottomBorder.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            gridView.setVisibility(GONE);
            horizontalBannerView.setVisibility(VISIBLE);

            horizontalBannerView.setDataProvider(getSportsReserveBannerItems());

            bottomSpace.setVisibility(VISIBLE);
            bottomBorder.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the host to receive the banner item that was tapped in any of the three child
     * views.
     */
    public static interface SportsReservationClickListener {
        public void sportsReservationItemClick(SportsReserveBannerItem sportsReserveBannerItem);
    }
}
