/*
 * Supplies a ViewPager with one EventProductFragment per Planning in dataProvider and relays each
 * fragment's vertical scroll to a single outside listener. instantiateItem first looks in
 * registeredFragments by position. On a miss, the base adapter calls getItem, which builds the
 * fragment or rebinds a cached one to its Planning, and the result is then cached. destroyItem
 * drops the fragment from the cache and from its FragmentManager. Because getItemPosition always
 * answers POSITION_NONE, notifyDataSetChanged recreates every page.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kr.co.veldarix.cne.front.event.EventProductFragment;

public class EventProductViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "EventProductViewPagerAdapter";
    /**
     * Position-to-fragment cache shared by instantiateItem, getItem and destroyItem; outside code
     * can read it through getRegisteredFragments.
     */
    private SparseArray<EventProductFragment> registeredFragments = new SparseArray<>();

    private ArrayList<Planning> dataProvider;

    public EventProductViewPagerAdapter(FragmentManager fm, ArrayList<Planning> data) {
        super(fm);
        this.dataProvider = data;
    }

    /**
     * Nulls both fields, after which getCount, getItem and instantiateItem can no longer run, so
     * call it only once the pager is done with the adapter.
     */
    public void destroy() {
        this.registeredFragments = null;
        this.dataProvider = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof EventProductFragment) {
            EventProductFragment fragment = (EventProductFragment) object;
            // Removes the fragment from its own FragmentManager in a separate transaction, after
            // the base class has handled the page.
            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        registeredFragments.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return getDataProvider().size();
    }

    public ArrayList<Planning> getDataProvider() {
        return dataProvider;
    }

    @Override
    public Fragment getItem(int position) {

        EventProductFragment fragment = registeredFragments.get(position);
        if (fragment == null) {
            fragment = EventProductFragment.newInstance(getDataProvider().get(position));
        } else {
            fragment.setPlanning(getDataProvider().get(position));
        }


        // Set on both new and reused fragments, so every page reports its scroll through
        // scrollChangedListener.
        fragment.setOnScrollChangedListener(scrollChangedListener);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getDataProvider().get(position).getPlanningName();
    }

    public SparseArray<EventProductFragment> getRegisteredFragments() {
        return registeredFragments;
    }

    public OnViewPagerVerticalScrollListener getViewPagerVerticalScrollListener() {
        return viewPagerVerticalScrollListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EventProductFragment fragment = getRegisteredFragments().get(position);
        if (fragment == null) {
            fragment = (EventProductFragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * No fragment state is saved.
     */
    @Override
    public Parcelable saveState() {
        // Returning null means the pager restores no saved state and pages are rebuilt from
        // dataProvider.
        return null;
    }

    public void setDataProvider(ArrayList<Planning> dataProvider) {
        this.dataProvider = dataProvider;

    }

    private OnViewPagerVerticalScrollListener viewPagerVerticalScrollListener;

    public void setViewPagerVerticalScrollListener(OnViewPagerVerticalScrollListener viewPagerVerticalScrollListener) {
        this.viewPagerVerticalScrollListener = viewPagerVerticalScrollListener;
    }

    public interface OnViewPagerVerticalScrollListener {
        void onViewPagerVerticalScroll(int scrollY);
    }

    /**
     * Bridges each fragment's scroll callback to the outside listener. It forwards scrollY only
     * when a listener is set, so scroll events before setViewPagerVerticalScrollListener are
     * dropped.
     */
    final EventProductFragment.OnScrollChangedListener scrollChangedListener = new EventProductFragment.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(int scrollY) {
            if (viewPagerVerticalScrollListener != null) {
                viewPagerVerticalScrollListener.onViewPagerVerticalScroll(scrollY);
            }
        }
    };
}
