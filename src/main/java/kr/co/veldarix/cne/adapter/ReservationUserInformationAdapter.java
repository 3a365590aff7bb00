/*
 * Lists the season ticket users of a reservation, one row per entry with its seat number and user
 * details.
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
import kr.co.veldarix.cne.model.SeasonTicketUserInfo;

/**
 * Season ticket users of a reservation: one row per seat with its user.
 */
public class ReservationUserInformationAdapter extends RecyclerView.Adapter<ReservationUserInformationAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself; setDataProvider changes its contents in place.
     */
    private final List<SeasonTicketUserInfo> userInfos;

    public ReservationUserInformationAdapter(Context context, ArrayList<SeasonTicketUserInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }

    /**
     * userInfos must not be null, since ArrayList.addAll throws on null; every row is redrawn
     * afterwards.
     */
    public void setDataProvider(List<SeasonTicketUserInfo> userInfos) {
        this.userInfos.clear();
        this.userInfos.addAll(userInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached; RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.reservation_user_information_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both fields are set on every bind, so a recycled row shows only this entry.
        SeasonTicketUserInfo userInfo = userInfos.get(position);
        holder.seatNoTextView.setText(userInfo.getSeatNo());
        holder.userInfoTextView.setText(userInfo.getUserInfo());
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * Finds the two text views once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView seatNoTextView;
        final TextView userInfoTextView;

        ViewHolder(View itemView) {
            super(itemView);
            seatNoTextView = itemView.findViewById(R.id.seat_no_text_view);
            userInfoTextView = itemView.findViewById(R.id.user_info_text_view);
        }
    }
}
