/*
 * Shows a list of products using the search result row layout and its view holder. The sole-sale
 * name fills the status slot, and a tap hands the row's position and product to the registered
 * listener.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.Product;

/**
 * Product rows of a list (e.g. a theater's products); a tap hands the product to the listener.
 */
public class ProductAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Receives the adapter position at tap time together with the product bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Product model);
    }

    private final Context context;
    /**
     * Kept from the constructor as given; this adapter never changes it.
     */
    private final List<Product> items;
    private OnItemClickListener listener;

    public ProductAdapter(Context context, List<Product> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the live list, so changes to it show only after the caller notifies the adapter.
     */
    public List<Product> getDataProvider() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as search results, which is why SearchResultAdapter's view
        // holder fits.
        return new SearchResultAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchResultAdapter.ViewHolder holder, int position) {
        final Product product = items.get(position);
        // The sole-sale name takes the place of the sale status; bind shows null as an empty
        // field.
        holder.bind(product, product.getSolelySaleName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it reflects moves after
                    // binding; RecyclerView returns NO_POSITION (-1) for a row no longer in the
                    // adapter.
                    listener.onItemClick(holder.getAdapterPosition(), product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
