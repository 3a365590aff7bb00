/*
 * Lists a reservation's advance tickets, one row each, with name, ticket number, condition,
 * remaining quantity and expiry date taken straight from the ticket model.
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
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;

/**
 * Advance tickets of a reservation: name, number, condition, remaining count and expiry.
 */
public class AdvancedTicketAdapter extends RecyclerView.Adapter<AdvancedTicketAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself, not a copy; setDataProvider changes its contents, so the caller
     * sees those changes too.
     */
    private final List<ReserveAdvanceTicket> tickets;

    public AdvancedTicketAdapter(Context context, ArrayList<ReserveAdvanceTicket> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    /**
     * Empties and refills the shared list in place; tickets must not be null, since
     * ArrayList.addAll throws on null, and the whole list is redrawn afterwards.
     */
    public void setDataProvider(List<ReserveAdvanceTicket> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, so RecyclerView can attach the row itself while
        // the layout params still come from parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.reservation_advanced_ticket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each field is set on every bind, so a recycled row never keeps another ticket's values.
        ReserveAdvanceTicket ticket = tickets.get(position);
        holder.nameTextView.setText(ticket.getName());
        holder.numberTextView.setText(ticket.getAdvanceTicketNo());
        holder.conditionTextView.setText(ticket.getCondition());
        holder.remainTextView.setText(ticket.getRemainQuantityInfo());
        holder.expirationTextView.setText(ticket.getExpirationDate());
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Looks up the row's five text views once, when the row is created, so binding does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView numberTextView;
        final TextView conditionTextView;
        final TextView remainTextView;
        final TextView expirationTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.advanced_ticket_name_text_view);
            numberTextView = itemView.findViewById(R.id.advanced_ticket_no_text_view);
            conditionTextView = itemView.findViewById(R.id.advanced_ticket_condition_text_view);
            remainTextView = itemView.findViewById(R.id.advanced_ticket_remain_text_view);
            expirationTextView = itemView.findViewById(R.id.advanced_ticket_expiration_text_view);
        }
    }
}
