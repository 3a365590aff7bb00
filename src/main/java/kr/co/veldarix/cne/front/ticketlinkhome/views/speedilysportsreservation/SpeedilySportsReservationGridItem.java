/*
 * A single grid cell showing one sports banner item. It shows a title text and an emblem image
 * loaded through the app's DataManager, with a fade-in. Content is bound each time
 * setSportsReserveBannerItem is called.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.speedilysportsreservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.model.main.SportsReserveBannerItem;
import kr.co.veldarix.datamanager.DataManager;

public class SpeedilySportsReservationGridItem extends LinearLayout {
    protected View rootView;
    private ImageView emblemImageView;
    private TextView clubNameTextView;
    private SportsReserveBannerItem sportsReserveBannerItem;

    public SpeedilySportsReservationGridItem(Context context) {
        this(context, null);
    }

    public SpeedilySportsReservationGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedilySportsReservationGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        rootView = LinearLayout.inflate(getContext(), R.layout.speedily_sports_reservation_grid_item, this);
        emblemImageView = (ImageView) rootView.findViewById(R.id.emblem_image_view);
        clubNameTextView = (TextView) rootView.findViewById(R.id.sports_club_name_text_view);

        // The item field is not yet assigned during construction, so content appears only once the
        // setter runs.
        if (sportsReserveBannerItem != null) bindBannerItem();
    }

    private void bindBannerItem() {
        // Passing null leaves the previous title and image on screen.
        if (sportsReserveBannerItem == null) return;

        clubNameTextView.setText(sportsReserveBannerItem.getBannerTitle());

        DataManager dataManager = TLApplication.getInstance().getDataManager();
        // The same placeholder drawable is passed for both fallback arguments of displayImage.
        int defaultImageResourceId = R.drawable.shape_rect_666666;
        dataManager.displayImage(sportsReserveBannerItem.getBannerImagePath(), defaultImageResourceId, defaultImageResourceId, emblemImageView);
        UIUtil.fadeInAnimation(emblemImageView);
    }

    public SportsReserveBannerItem getSportsReserveBannerItem() {
        return sportsReserveBannerItem;
    }

    /**
     * Each call rebinds at once. The grid also hands this item to its click listener.
     */
    public void setSportsReserveBannerItem(SportsReserveBannerItem sportsReserveBannerItem) {
        this.sportsReserveBannerItem = sportsReserveBannerItem;

        bindBannerItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
