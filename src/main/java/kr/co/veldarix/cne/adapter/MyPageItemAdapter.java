/*
 * Builds the rows of the my-page menu. Each row shows a name chosen by item type and a count whose
 * format also depends on the type.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.MyPageItem;
import kr.co.veldarix.cne.util.StringUtil;

/**
 * Rows of the my-page menu: the item's name and its count (points for PAYCO points). Rows without
 * a count (refund account, mobile cards) leave the count empty.
 */
public class MyPageItemAdapter extends ArrayAdapter<MyPageItem> {

    /**
     * Kept because getView inflates its own rows instead of relying on ArrayAdapter's TextView
     * binding.
     */
    private final int layoutResId;

    public MyPageItemAdapter(Context context, int layoutResId, ArrayList<MyPageItem> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused; only when there is none is a new row inflated with parent but
        // not attached.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        MyPageItem item = getItem(position);

        TextView nameTextView = view.findViewById(R.id.item_name_text_view);
        TextView countTextView = view.findViewById(R.id.item_count_text_view);
        // The name comes from string resources by item type, not from the item itself.
        nameTextView.setText(nameOf(item.getItemType()));

        // Every branch sets the count text, so a recycled row never keeps another item's count.
        switch (item.getItemType()) {
            case REFUND_ACCOUNT_MANAGE:
            case MOBILE_MEMBERSHIP_CARD:
            case MOBILE_SEASON_CARD:
                countTextView.setText("");
                break;
            case PAYCO_POINT:
                // Points go through StringUtil.getIntegerToThousandFormat and get a "P" suffix.
                countTextView.setText(StringUtil.getIntegerToThousandFormat(item.getCount()) + "P");
                break;
            // Any other type shows the plain number: a count of 3 shows "3".
            default:
                countTextView.setText(String.valueOf(item.getCount()));
        }
        return view;
    }

    /**
     * Picks the menu label string resource for an item type.
     */
    private String nameOf(MyPageItem.MY_PAGE_ITEM_TYPE itemType) {
        switch (itemType) {
            case RESERVATION_CHECK:
                return getContext().getString(R.string.mypage_reservation_check);
            case PAYCO_POINT:
                return getContext().getString(R.string.mypage_payco_point);
            case PURPLE_COUPON:
                return getContext().getString(R.string.mypage_purple_coupon);
            case REFUND_ACCOUNT_MANAGE:
                return getContext().getString(R.string.mypage_refund_account_manage);
            case MY_COUPON:
                return getContext().getString(R.string.mypage_my_coupon);
            case SMART_TICKET:
                return getContext().getString(R.string.mypage_smart_ticket);
            case MOBILE_MEMBERSHIP_CARD:
                return getContext().getString(R.string.mypage_mobile_membership_card);
            case MOBILE_SEASON_CARD:
                return getContext().getString(R.string.mypage_mobile_season_card);
            case ADVANCED_TICKET_FOR_SPORTS_CLUB:
                return getContext().getString(R.string.mypage_advanced_ticket_for_sports_club);
            // Types not named above all fall back to the advance ticket label.
            default:
                return getContext().getString(R.string.mypage_advanced_ticket);
        }
    }
}
