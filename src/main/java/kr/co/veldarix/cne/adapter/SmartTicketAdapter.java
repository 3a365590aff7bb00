/*
 * Shows smart tickets in a RecyclerView, one row per ticket with its product name, display date
 * and hall name. A tap on a row hands the bound ticket and the row's current adapter position to
 * the listener set through setOnSmartTicketItemListener. The adapter keeps the list given to its
 * constructor, and setDataProvider refills that same list in place, then rebinds every row.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.SmartTicket;

/**
 * Smart ticket list: one row per reservation (product, date, hall); a tap goes to the listener.
 */
public class SmartTicketAdapter extends RecyclerView.Adapter<SmartTicketAdapter.ViewHolder> {

    public interface SmartTicketItemListener {
        void onSmartTicketItemClick(SmartTicket smartTicket, int position);
    }

    private final Context context;
    /**
     * The caller's list itself, not a copy: setDataProvider clears and refills it, so the code
     * that passed it in sees the new contents too.
     */
    private final List<SmartTicket> smartTickets;
    /**
     * May be null. Click handlers read it at tap time, so a listener set after rows are bound
     * still gets taps.
     */
    private SmartTicketItemListener listener;

    public SmartTicketAdapter(Context context, ArrayList<SmartTicket> smartTickets) {
        this.context = context;
        this.smartTickets = smartTickets;
    }

    public void setDataProvider(List<SmartTicket> smartTickets) {
        // Copying first keeps the refill correct when the argument is this same list: clearing it
        // directly would empty the source before addAll reads it.
        List<SmartTicket> copy = new ArrayList<>(smartTickets);
        this.smartTickets.clear();
        this.smartTickets.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnSmartTicketItemListener(SmartTicketItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.smart_ticket_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SmartTicket smartTicket = smartTickets.get(position);
        holder.productTitleTextView.setText(smartTicket.getProductName());
        holder.watchingDateTextView.setText(smartTicket.getdisplayDate());
        holder.hallNameTextView.setText(smartTicket.getHallName());
        // A fresh click listener is set on every bind, replacing the one left from the ticket this
        // recycled row showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at tap time, so it gives the row's current place even if rows moved
                    // since binding. It can be RecyclerView.NO_POSITION (-1) while an update is
                    // pending.
                    listener.onSmartTicketItemClick(smartTicket, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return smartTickets.size();
    }

    /**
     * Looks up the three text views once, when the row is created, so binding doesn't search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView productTitleTextView;
        final TextView watchingDateTextView;
        final TextView hallNameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            productTitleTextView = itemView.findViewById(R.id.product_title_text_view);
            watchingDateTextView = itemView.findViewById(R.id.watching_date_text_view);
            hallNameTextView = itemView.findViewById(R.id.hall_name_text_view);
        }
    }
}
