/*
 * Shows search results with one row per product: name, place, period and sale state. The view
 * holder's bind fills any product row from a Product and a status text, and ProductAdapter reuses
 * the same holder. A tap hands the row's position and product to the registered listener.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.Product;
import kr.co.veldarix.cne.model.SearchProduct;
import kr.co.veldarix.cne.util.DateTimeUtil;

/**
 * Rows of a search result: product name, place, period and sale state. A tap hands the product to
 * the listener.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Receives the adapter position at tap time and the product bound to that row, typed as
     * Product.
     */
    public interface OnSearchItemClickListener {
        void onSearchItemClick(int position, Product data);
    }

    private final Context context;
    /**
     * Held by reference and replaceable through setDataProvider.
     */
    private List<SearchProduct> items;
    private OnSearchItemClickListener listener;

    public SearchResultAdapter(Context context, List<SearchProduct> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the live list, so callers can add rows to it and then notify the adapter.
     */
    public List<SearchProduct> getDataProvider() {
        return items;
    }

    /**
     * Swaps the list reference only; unlike the other adapters' setters it sends no change
     * notification itself.
     */
    public void setDataProvider(List<SearchProduct> items) {
        this.items = items;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is shared with ProductAdapter.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SearchProduct product = items.get(position);
        // Each SearchProduct is also a Product, so the shared bind fills it, with the sale status
        // as the status text.
        holder.bind(product, product.getSaleStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from the holder when the tap happens, not from the
                    // position bound here.
                    listener.onSearchItemClick(holder.getAdapterPosition(), product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shared by this adapter and ProductAdapter; bind fills every field, so a reused row shows
     * only the current product.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView placeTextView;
        final TextView periodTextView;
        final TextView statusTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.product_name_text_view);
            placeTextView = itemView.findViewById(R.id.product_place_text_view);
            periodTextView = itemView.findViewById(R.id.product_period_text_view);
            statusTextView = itemView.findViewById(R.id.product_status_text_view);
        }

        /**
         * A period shows "start ~ end", or only the start when the product has no end date.
         */
        void bind(Product product, String status) {
            nameTextView.setText(product.getProductName());
            placeTextView.setText(product.getLocationName());
            // Both dates are timestamps formatted by DateTimeUtil.
            String period = DateTimeUtil.convertTimeStampToDateFormat(product.getStartDate());
            // An end date of 0 or less means none: start only, without the " ~ " separator.
            if (product.getEndDate() > 0) {
                period += " ~ " + DateTimeUtil.convertTimeStampToDateFormat(product.getEndDate());
            }
            periodTextView.setText(period);
            // A null status is shown as an empty string.
            statusTextView.setText(status == null ? "" : status);
        }
    }
}
