/*
 * Backs a ViewPager with one SmartTicketDetailFragment per ticket detail, resuming only the page
 * in view. The constructor's list is kept and refilled in place by setDataProvider.
 * getItemPosition reports every page as gone, so each refill makes the pager rebuild all pages
 * from the new list.
 */
package kr.co.veldarix.cne.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.SmartTicketDetailFragment;
import kr.co.veldarix.cne.model.SmartTicketDetail;

/**
 * One page per smart ticket of a reservation.
 */
public class SmartTicketDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final List<SmartTicketDetail> smartTicketDetails;

    public SmartTicketDetailPagerAdapter(FragmentManager fragmentManager, ArrayList<SmartTicketDetail> smartTicketDetails) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.smartTicketDetails = smartTicketDetails;
    }

    public List<SmartTicketDetail> getDataProvider() {
        return smartTicketDetails;
    }

    public void setDataProvider(List<SmartTicketDetail> smartTicketDetails) {
        // Copied first so that passing this same list doesn't clear the source before addAll reads
        // it.
        List<SmartTicketDetail> copy = new ArrayList<>(smartTicketDetails);
        this.smartTicketDetails.clear();
        this.smartTicketDetails.addAll(copy);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SmartTicketDetailFragment.newInstance(smartTicketDetails.get(position));
    }

    @Override
    public int getCount() {
        return smartTicketDetails.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged.
        // Otherwise it would keep fragments showing the old details.
        return POSITION_NONE;
    }
}
