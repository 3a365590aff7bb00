/*
 * A two-slot image banner for sports reservation items. The layout provides two clickable
 * containers and two image views. setDataProvider stores the list and loads item i into image view
 * i. A click maps the tapped container to index 0 or 1 and passes the matching item to the outer
 * listener. Binding in initView never runs because the list is still the empty default there, so
 * images appear only after setDataProvider.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.speedilysportsreservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.model.main.SportsReserveBannerItem;
import kr.co.veldarix.datamanager.DataManager;

public class SpeedilySportsReservationHorizontalBannerView extends LinearLayout {
    protected View rootView;
    /**
     * Starts as an empty list, which the click handler and initView treat as no data.
     */
    private List<SportsReserveBannerItem> dataProvider = new ArrayList<SportsReserveBannerItem>();
    private List<ImageView> bannerImageViews = new ArrayList<ImageView>();
    private OnSportsReserveBannerListener onSportsReserveBannerListener;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no data, clicks are ignored even when a listener is set.
            if (getDataProvider() == null || getDataProvider().size() == 0) return;

            // Index of the tapped container. It stays -1 only if the view has neither container
            // id.
            int tag = -1;

            switch (view.getId()) {
                case R.id.horizontal_banner_container_0: tag = 0; break;
                case R.id.horizontal_banner_container_1: tag = 1; break;
            }

            // The bound check skips a container with no item. For example, with one item a tap on
            // container 1 gives tag 1, which is not below size 1, so nothing is sent.
            if (getOnSportsReserveBannerListener() != null && tag < getDataProvider().size()) {
                getOnSportsReserveBannerListener().onClickSportsReserveBanner(getDataProvider().get(tag));
            }
        }
    };

    public SpeedilySportsReservationHorizontalBannerView(Context context) {
        this(context, null);
    }

    public SpeedilySportsReservationHorizontalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedilySportsReservationHorizontalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LinearLayout.inflate(getContext(), R.layout.speedily_sports_reservation_horizontal_banner_view, this);
        RelativeLayout bannerContainer0 = (RelativeLayout)rootView.findViewById(R.id.horizontal_banner_container_0);
        RelativeLayout bannerContainer1 = (RelativeLayout)rootView.findViewById(R.id.horizontal_banner_container_1);
        ImageView bannerImageView0 = (ImageView)rootView.findViewById(R.id.horizontal_banner_0);
        ImageView bannerImageView1 = (ImageView)rootView.findViewById(R.id.horizontal_banner_1);

        bannerContainer0.setOnClickListener(clickListener);
        bannerContainer1.setOnClickListener(clickListener);

        // Replaces the list made by the field initializer. Index 0 and 1 must match containers 0
        // and 1 so that clicks and images line up.
        bannerImageViews = new ArrayList<ImageView>();
        bannerImageViews.add(bannerImageView0);
        bannerImageViews.add(bannerImageView1);

        if (getDataProvider() == null || getDataProvider().size() == 0) return;
        bindBannerImages();
    }

    /**
     * Pairs item i with image view i. Only two image views exist, so the item count must not
     * exceed two. Both fallback arguments get the same default banner drawable.
     */
    private void bindBannerImages() {
        int bannerCount = getDataProvider().size();

        DataManager dataManager = TLApplication.getInstance().getDataManager();

        for (int i = 0; i < bannerCount; i++) {
            int defaultDrawableResourceId = R.drawable.default_image_for_home_banner;
            dataManager.displayImage(getDataProvider().get(i).getBannerImagePath(), defaultDrawableResourceId, defaultDrawableResourceId, bannerImageViews.get(i));
            UIUtil.fadeInAnimation(bannerImageViews.get(i));
        }
    }

    public List<SportsReserveBannerItem> getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(List<SportsReserveBannerItem> dataProvider) {
        this.dataProvider = dataProvider;

        // rootView is set in the constructor, so any call after construction binds at once. Slots
        // without an item keep their previous image.
        if (rootView != null) bindBannerImages();
    }

    public OnSportsReserveBannerListener getOnSportsReserveBannerListener() {
        return onSportsReserveBannerListener;
    }

    public void setOnSportsReserveBannerListener(OnSportsReserveBannerListener onSportsReserveBannerListener) {
        this.onSportsReserveBannerListener = onSportsReserveBannerListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnSportsReserveBannerListener {
        void onClickSportsReserveBanner(SportsReserveBannerItem sportsReserveBannerItem);
    }
}
