/*
 * Shows the member's reservation history in three tabs, for all, reserved and canceled
 * reservations, each hosted as a ReservationListFragment. The caller passes period and state lists
 * through newIntent. onCreate reads them back, builds one argument bundle per tab and opens the
 * reserved tab first. The state list is read by position, so its first three entries must be in
 * the order all, reserved, canceled. A presenter is created here and released on destroy.
 */
package kr.co.veldarix.cne.front.mypage.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.reservation.list.ReservationListFragment;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;

public class MyPageReservationListActivity extends BaseActivity4 {
	/**
	 * Keys under which each tab's argument bundle carries the shared periods and that tab's single
	 * state.
	 */
	public static final String        ARGS_PERIODS                  = "periods";
	public static final String        ARGS_STATE                    = "state";
	/**
	 * Intent extra keys written by newIntent and read back in onCreate.
	 */
	public static final String        EXTRA_PERIOD_LIST             = "periodList";
	public static final String        EXTRA_STATE_LIST              = "stateList";
	/**
	 * Tab tags; setCurrentTabByTag selects by these, not by index.
	 */
	public static final String        TAG_ALL_RESERVATION_HISTORY   = "allReservationHistory";
	public static final String        TAG_RESERVATION_HISTORY       = "reservationHistory";
	public static final String        TAG_CANCEL_HISTORY            = "cancelHistory";

	private       FragmentTabHost     tabHost;
	private       Toolbar             toolbar;
	private ReservationListPresenter presenter;
	
	// One argument bundle per tab, each sharing the periods and taking its own state.
	private List<Bundle> createTabArguments(List<MyPageReservationPeriod> periods, List<MyPageReservationState> states) {
		// Bundle i pairs with tab i in setupTabHost. A state list with fewer than three entries
		// throws IndexOutOfBoundsException, and every bundle holds the same period list.
		List<Bundle> argsList = new ArrayList<>();
		
		Bundle allStateBundle = new Bundle();
		allStateBundle.putParcelableArrayList(ARGS_PERIODS, (ArrayList<? extends Parcelable>) periods);
		allStateBundle.putParcelable(ARGS_STATE, states.get(0));
		argsList.add(allStateBundle);
		
		Bundle unifiedBundle = new Bundle();
		unifiedBundle.putParcelableArrayList(ARGS_PERIODS, (ArrayList<? extends Parcelable>) periods);
		unifiedBundle.putParcelable(ARGS_STATE, states.get(1));
		argsList.add(unifiedBundle);
		
		Bundle cancelStateBundle = new Bundle();
		cancelStateBundle.putParcelableArrayList(ARGS_PERIODS, (ArrayList<? extends Parcelable>) periods);
		cancelStateBundle.putParcelable(ARGS_STATE, states.get(2));
		argsList.add(cancelStateBundle);
		
		return argsList;
	}
	
	private void initToolbar(){
		setSupportActionBar(toolbar);
		
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The fragment class and bundle are handed to FragmentTabHost, which creates the fragment with
	 * that bundle as its arguments when the tab is shown.
	 */
	private void addTab(LayoutInflater inflater, final String tag, String title, Bundle bundle) {
		View tabHostIndicator = inflater.inflate(R.layout.mypage_reservation_tab_host_indicator, null);
		TextView titleTextView = (TextView) tabHostIndicator.findViewById(R.id.tab_title_text_view);

		titleTextView.setText(title);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(tabHostIndicator);

		tabHost.addTab(tabSpec, ReservationListFragment.class, bundle);
	}

	/**
	 * Both lists are cast to ArrayList, so passing any other List implementation throws
	 * ClassCastException.
	 */
	public static Intent newIntent(Context context, List<MyPageReservationPeriod> periodList , List<MyPageReservationState> stateList) {
		Intent intent = new Intent(context, MyPageReservationListActivity.class);
		intent.putParcelableArrayListExtra(EXTRA_PERIOD_LIST, (ArrayList<? extends Parcelable>) periodList);
		intent.putParcelableArrayListExtra(EXTRA_STATE_LIST, (ArrayList<? extends Parcelable>) stateList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_page_reservation_list);
		
		toolbar = (Toolbar) findViewById(R.id.my_page_reservation_list_toolbar);
		presenter = new MyPageReservationListPresenter();

		if(getIntent() == null)
			finish();
		
		List<MyPageReservationPeriod> periods = getIntent().getParcelableArrayListExtra(EXTRA_PERIOD_LIST);
		List<MyPageReservationState>  states  = getIntent().getParcelableArrayListExtra(EXTRA_STATE_LIST);

		initializeAdlibAdvertisementForMypage(true);
		addAdvertisementView((ViewGroup)findViewById(R.id.ad_container));

		initToolbar();
		setupTabHost(periods, states);
		// Must follow setupTabHost, because the tag only exists once the tabs are added; this
		// opens the reserved tab instead of the first one.
		tabHost.setCurrentTabByTag(TAG_RESERVATION_HISTORY);
	}

	/**
	 * The presenter is released before the superclass teardown, and the tab host reference is
	 * dropped afterwards.
	 */
	@Override
	protected void onDestroy() {
		presenter.release();
		super.onDestroy();
		tabHost = null;
	}

	/**
	 * Casts and delegates to the typed overload; an object of any other type throws
	 * ClassCastException.
	 */
	public void setPresenter(Object presenter) {
		setPresenter((ReservationListPresenter) presenter);
	}

	public void setupTabHost(List<MyPageReservationPeriod> periods, List<MyPageReservationState> states) {
		List<Bundle> tabArgs = createTabArguments(periods, states);

		tabHost = (FragmentTabHost) findViewById(R.id.tab_host);
		// setup must run before any addTab call; fragments are placed in the standard tabcontent
		// container.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// Tabs are added in the same order as the bundles, so tabArgs indices line up with the
		// state order.
		addTab(getLayoutInflater(), TAG_ALL_RESERVATION_HISTORY,
				getString(R.string.reservation_all_tab_title), tabArgs.get(0));

		addTab(getLayoutInflater(), TAG_RESERVATION_HISTORY,
				getString(R.string.reservation_reserved_tab_title), tabArgs.get(1));

		addTab(getLayoutInflater(), TAG_CANCEL_HISTORY,
				getString(R.string.reservation_canceled_tab_title), tabArgs.get(2));
	}

	public void showErrorDialog(String message) {
		TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
	}

	public void showErrorDialogAndFinish(String message) {
		// The dialog's button closes the activity.
		TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}, false);
	}

	public void setPresenter(ReservationListPresenter presenter) {
		this.presenter = presenter;
	}
}
