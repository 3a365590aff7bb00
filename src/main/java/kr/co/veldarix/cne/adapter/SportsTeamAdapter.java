/*
 * Shows a sports team's schedule as a RecyclerView of mixed rows. Each item's type picks both the
 * layout inflated and how the row is bound: a header with the team name and coupon count, a
 * captcha guide, a team notice, or a game row for any other type. Every tap goes to a single
 * SportsTeamItemClickListener, which has one method per kind of tap. The listener may be null or
 * set later, because each click handler checks it only when the tap happens.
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
import kr.co.veldarix.cne.constant.PRODUCT;
import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;
import kr.co.veldarix.cne.util.DateTimeUtil;

/**
 * Rows of a team's schedule by item type: the team header (with its coupons), the captcha guide,
 * the team notice and one row per game with its reserve, seat and price buttons.
 */
public class SportsTeamAdapter extends RecyclerView.Adapter<SportsTeamAdapter.ViewHolder> {

    public interface SportsTeamItemClickListener {
        void onItemClickListener(SportsTeamScheduleItem item);

        void onSeatInfoClickListener(SportsTeamScheduleItem item);

        void onPriceInfoClickListener(SportsTeamScheduleItem item);

        void onNoticeClickListener(String noticeMsg);

        void onCaptchaClickListener();

        void onCouponInfoClickListener(SportsTeamScheduleItem item);
    }

    private final Context context;
    /**
     * Held by reference: setDataProvider swaps in the caller's list without copying it. Later
     * changes to that list reach the adapter but are drawn only after a notify call.
     */
    private List<SportsTeamScheduleItem> items;
    private SportsTeamItemClickListener listener;

    public SportsTeamAdapter(Context context, List<SportsTeamScheduleItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<SportsTeamScheduleItem> getDataProvider() {
        return items;
    }

    public void setDataProvider(List<SportsTeamScheduleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SportsTeamItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The item type number doubles as the RecyclerView view type, so a row is recycled only into a
     * holder inflated from the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // Any type other than HEADER, CAPTCHA and NOTICE falls to the schedule layout. A new row
        // kind therefore needs a branch here and a matching one in onBindViewHolder.
        if (viewType == PRODUCT.ITEM_TYPE.HEADER.getItemType()) {
            layout = R.layout.sports_team_header_item;
        } else if (viewType == PRODUCT.ITEM_TYPE.CAPTCHA.getItemType()) {
            layout = R.layout.sports_team_captcha_item;
        } else if (viewType == PRODUCT.ITEM_TYPE.NOTICE.getItemType()) {
            layout = R.layout.sports_team_notice_item;
        } else {
            layout = R.layout.sports_team_schedule_item;
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SportsTeamScheduleItem item = items.get(position);
        int type = item.getItemType();
        if (type == PRODUCT.ITEM_TYPE.HEADER.getItemType()) {
            holder.titleTextView.setText(item.getTeamName());
            // The coupon count is formatted into the sports_team_coupon_count string. The tap
            // target for coupon info is this text, not the whole header row.
            holder.subTextView.setText(context.getString(R.string.sports_team_coupon_count, item.getCouponCount()));
            holder.subTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponInfoClickListener(item);
                    }
                }
            });
        } else if (type == PRODUCT.ITEM_TYPE.CAPTCHA.getItemType()) {
            // The whole captcha row is the tap target, and the listener gets no item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCaptchaClickListener();
                    }
                }
            });
        } else if (type == PRODUCT.ITEM_TYPE.NOTICE.getItemType()) {
            holder.titleTextView.setText(item.getTeamNotice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoticeClickListener(item.getTeamNotice());
                    }
                }
            });
        } else {
            holder.titleTextView.setText(context.getString(R.string.sports_team_game_title, item.getHomeName(), item.getAwayName()));
            // The start date in date-with-weekday form from DateTimeUtil, then a space and the
            // place name.
            holder.subTextView.setText(DateTimeUtil.convertTimeStampToDateFormatWithWeekOfDay(item.getStartDate()) + " " + item.getPlaceName());
            holder.reserveButton.setText(item.getReserveStateLabel());
            // Only a game on sale can be reserved.
            boolean onSale = PRODUCT.SALES_TYPE.ON_SALE.getSalesType().equals(item.getReserveStateCode());
            // A disabled view doesn't deliver clicks, so the reserve listener set below fires only
            // for games whose state code equals the ON_SALE value.
            holder.reserveButton.setEnabled(onSale);
            // Listeners are set again on every bind because holders move between games. Each
            // handler captures the item bound here, not the position.
            holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickListener(item);
                    }
                }
            });
            holder.seatInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeatInfoClickListener(item);
                    }
                }
            });
            holder.priceInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceInfoClickListener(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One holder type serves all four layouts. findViewById leaves a view null when the inflated
     * layout lacks it, and each bind branch touches only the views its own row kind uses.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView subTextView;
        final TextView reserveButton;
        final TextView seatInfoButton;
        final TextView priceInfoButton;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.sports_team_title_text_view);
            subTextView = itemView.findViewById(R.id.sports_team_sub_text_view);
            reserveButton = itemView.findViewById(R.id.sports_team_reserve_button);
            seatInfoButton = itemView.findViewById(R.id.sports_team_seat_info_button);
            priceInfoButton = itemView.findViewById(R.id.sports_team_price_info_button);
        }
    }
}
