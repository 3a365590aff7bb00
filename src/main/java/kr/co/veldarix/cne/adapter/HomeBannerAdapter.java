/*
 * Shows a list of banner images. Each row's image is loaded through the application's data
 * manager, and a tap passes that row's banner to the registered listener.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.main.Banner;

/**
 * Banner images of the banner popup, one per row; a tap hands the banner to the listener.
 */
public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {

    /**
     * Callback for a tapped banner; it receives the Banner itself rather than its position.
     */
    public interface OnHomeBannerItemClickListener {
        void onClickHomeBannerItem(Banner banner);
    }

    private final Context context;
    /**
     * Starts as an empty list so getItemCount works before any data arrives.
     */
    private List<Banner> banners = new ArrayList<>();
    private OnHomeBannerItemClickListener listener;

    public HomeBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference; the caller's list is shown as is, so banners must not be null,
     * since getItemCount reads its size.
     */
    public void setDataProvider(List<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * May be set or replaced after binding, because the click handler reads the field only when a
     * tap happens.
     */
    public void setHomeBannerDialogListener(OnHomeBannerItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Banner banner = banners.get(position);
        // Loading is handed to the app's data manager with the image path and target view.
        TLApplication.getInstance().getDataManager().displayImage(banner.getBannerImagePath(), holder.imageView);
        // A new click listener is set on each bind, so a recycled row taps through to the banner
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (listener != null) {
                    listener.onClickHomeBannerItem(banner);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.home_banner_image_view);
        }
    }
}
