/*
 * A screen listing the user's advance tickets in two tabs, available and unavailable. onCreate
 * sets the layout, then the toolbar, the ad view and finally the tabs; each step looks up views
 * from the layout, so setContentView must run first. Each tab gets a Bundle whose ARGS_TAB_STATUS
 * entry says which list the fragment should show, and the fragment class depends on whether the
 * user is a sports club member. The toolbar title follows the same membership check.
 */
package kr.co.veldarix.cne.front.mypage.advancedticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTabHost;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity4;

/**
 * 마이페이지 예매권 - 탭 컨테이너
 */
public class MyPageAdvancedTicketActivity extends BaseActivity4 {
    /**
     * Tab tags used to tell the two tabs apart inside the FragmentTabHost.
     */
    public static final String TAG_AVAILABLE = "available";

    public static final String TAG_UNAVAILABLE = "unavailable";

    /**
     * Bundle key read by the tab fragments; its value is ARGS_AVAIL or ARGS_UNAVAIL.
     */
    public static final String ARGS_TAB_STATUS = "tabStatus";

    public static final String ARGS_AVAIL = "AVAIL";

    public static final String ARGS_UNAVAIL = "UNAVAIL";

    private Toolbar toolbar;

    private FragmentTabHost tabHost;

    /**
     * Needs no extras; the tabs are built entirely from the login state in the application
     * instance.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyPageAdvancedTicketActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_advanced_ticket);
        toolbar = findViewById(R.id.my_page_advanced_ticket_toolbar);
        setupToolbar();
        initializeAdlibAdvertisementForMypage(true);
        // Must run after setContentView so the ad container exists in the inflated layout.
        addAdvertisementView((ViewGroup) findViewById(R.id.ad_container));
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped here so nothing keeps the tab host after the activity is gone.
        tabHost = null;
    }

    private void setupToolbar() {
        // The toolbar is installed as the action bar before the up arrow is enabled;
        // getSupportActionBar is null until then.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves like the back button instead of navigating up to a
                // parent.
                onBackPressed();
            }
        });

        // The title is set 300 ms later on the current thread's looper, after setSupportActionBar
        // has run; membership is read at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TLApplication.getInstance().isSportsClubMember()) {
                    toolbar.setTitle(getString(R.string.mypage_advanced_ticket_for_sports_club));
                } else {
                    toolbar.setTitle(getString(R.string.mypage_advanced_ticket));
                }
            }
        }, 300);
    }

    private void addTab(LayoutInflater inflater, String tag, String title, Class<?> contentClass, Bundle params) {
        // Inflated without a parent; the tab host attaches it as the tab's indicator.
        View tabIndicator = inflater.inflate(R.layout.mypage_reservation_tab_host_indicator, null);
        TextView textView = tabIndicator.findViewById(R.id.tab_title_text_view);
        textView.setText(title);

        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(tabIndicator);
        // The tab host creates the fragment of contentClass when the tab is selected and passes
        // params as its arguments.
        tabHost.addTab(spec, contentClass, params);
    }

    private void setupTabs() {
        tabHost = findViewById(R.id.tab_host);
        // setup must come before addTab; android.R.id.tabcontent is the container the tab
        // fragments are placed in.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        Bundle availableBundle = new Bundle();
        availableBundle.putString(ARGS_TAB_STATUS, ARGS_AVAIL);

        Bundle unavailableBundle = new Bundle();
        unavailableBundle.putString(ARGS_TAB_STATUS, ARGS_UNAVAIL);

        // 스포츠 클럽 회원인 경우 - SportsClubAdvancedTicketFragment를 띄워줌
        if (TLApplication.getInstance().isSportsClubMember()) {
            // Both tabs use the same fragment class and differ only in the status in their Bundle.
            addTab(getLayoutInflater(), TAG_AVAILABLE, getString(R.string.tab_available), SportsClubAdvancedTicketFragment.class, availableBundle);
            addTab(getLayoutInflater(), TAG_UNAVAILABLE, getString(R.string.tab_unavailable), SportsClubAdvancedTicketFragment.class, unavailableBundle);
        } else {
            // 일반 사용자.
            addTab(getLayoutInflater(), TAG_AVAILABLE, getString(R.string.tab_available), AdvancedTicketListFragment.class, availableBundle);
            // Same pair of tabs for other users, backed by AdvancedTicketListFragment; membership
            // is read once, when the tabs are built.
            addTab(getLayoutInflater(), TAG_UNAVAILABLE, getString(R.string.tab_unavailable), AdvancedTicketListFragment.class, unavailableBundle);
        }
    }
}
