/*
 * Shows one team's sports schedule in a RecyclerView with pull-to-refresh, using the category and
 * team ids that newIntent puts into the Intent. A presenter built in onCreate drives loading,
 * login checks and navigation, and calls back into the view methods here. onCreate asks the
 * presenter to set up the list adapter and only then attaches the adapter field. initializeAdapter
 * is the view method that creates that adapter. Tapping an item may show a notice dialog first,
 * then marks the item as current and either checks availability when logged in or starts the login
 * flow. The presenter receives every activity result and takes part in saving and restoring
 * instance state.
 */
package kr.co.veldarix.cne.front.sports.teamproduct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.SportsTeamAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.product.widget.NotDataNoticeView;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

public class SportsTeamProductActivity extends BaseActivity4 implements AfterLoginAware, SportsTeamProductView {
    /**
     * Intent extra keys written by newIntent and read in onCreate.
     */
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    public static final String EXTRA_TEAM_ID = "teamId";

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NotDataNoticeView notDataNoticeView;

    private SportsTeamProductPresenter presenter;

    private SportsTeamAdapter adapter;

    /**
     * Pull-to-refresh is enabled only when scrolling stops at the very top. For example, stopping
     * at offset 0 enables it, while stopping at 240 px disables it. Scroll states other than idle
     * leave it unchanged.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (SportsTeamProductActivity.this.recyclerView == null || swipeRefreshLayout == null) {
                        return;
                    }

                    int scrollY = SportsTeamProductActivity.this.recyclerView.computeVerticalScrollOffset();
                    if (scrollY == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    private void setupSwipeRefresh() {

        // Pull-to-refresh calls the boolean overload with true, while onCreate's first load uses
        // the no-argument call.
        swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount, R.color.coupon_fixed_discount, R.color.coupon_commission_discount);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestSportsTeamSchedule(true);
            }
        });
        // Refresh starts disabled; only the scroll listener turns it on.
        swipeRefreshLayout.setEnabled(false);

    }

    private void setupToolbar() {

        ColorUtil.changeBackgroundAlpha(toolbar, false);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xFF41B40A);
    }

    @Override
    public void launchLoginTypeActivity() {
        Intent intent = LoginTypeActivity.newIntent(this);
        // The same request code is also carried as an extra in the login Intent.
        intent.putExtra("requestCode", 9001);
        startActivityForResult(intent, 9001);
    }

    @Override
    public void launchAuthAdultActivity() {
        Intent intent = AuthAdultActivity.newIntent(this);
        startActivityForResult(intent, 9006);
    }

    @Override
    public void launchLiftSleepAccountActivity() {
        startActivityForResult(LiftSleepAccountActivity.newIntent(this), 9008);
    }

    @Override
    public void resetSportsTeamScheduleList() {
        // Without an adapter, the presenter is asked to set one up; otherwise the adapter's data
        // list is cleared in place and the list is redrawn.
        if(adapter == null) {
            presenter.setupListAdapter();
        }else{
            adapter.getDataProvider().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchMemberAgreementActivity() {
        startActivityForResult(MemberAgreementActivity.newIntent(this), 9011);
    }

    @Override
    public void launchReservationSportsProductActivity(SportsTeamScheduleItem currentSelectedSportsTeamScheduleItem) {
        // The reservation screen opens with the schedule id and the sports reservation type, and
        // no result is awaited.
        Intent intent = ReservationActivity.newIntent(this, currentSelectedSportsTeamScheduleItem.getScheduleId(), ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType());
        startActivity(intent);
    }

    @Override
    public void logoutAndFinish() {
        // Unlike a plain logout, this also closes this screen.
        directLogout();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login, adult auth, dormant account and agreement results (codes 9001, 9006, 9008 and
        // 9011) all reach the presenter here.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_team_product);
        toolbar = (Toolbar)findViewById(R.id.sports_team_product_toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView)findViewById(R.id.sports_team_product_recycler_view);

        notDataNoticeView = (NotDataNoticeView)findViewById(R.id.not_data_notice_view);
        LinearLayout advertisementContainer = (LinearLayout)findViewById(R.id.ad_container);

        // A missing Intent shows a dialog and returns before any setup; the activity only finishes
        // when that dialog's OK is pressed.
        if(getIntent() != null) {
            String categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
            // teamId becomes -1 when the extra is absent, while categoryId becomes null.
            int teamId = getIntent().getIntExtra(EXTRA_TEAM_ID, -1);

            presenter = new SportsTeamProductPresenterImpl(this, categoryId, teamId);
        }else{
            showErrorDialogAndFinish(getString(R.string.invalidate_access));
            return;
        }
        setupToolbar();
        setupRecyclerView();
        setupSwipeRefresh();
        initializeAdlibAdvertisement(true);
        addAdvertisementView(advertisementContainer);
        // setupListAdapter must come before setAdapter so the adapter field is populated; the
        // first schedule request follows.
        presenter.setupListAdapter();
        recyclerView.setAdapter(adapter);
        presenter.requestSportsTeamSchedule();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back what onSaveInstanceState stored, after super has restored the views.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the same Bundle the activity saves.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {

    }

    public void gotoHomeFragment() {

    }

    public void setPresenter(Object presenter) {
        this.setPresenter((SportsTeamProductPresenter)presenter);
    }

    @Override
    public void setTitle(String title) {
        // The toolbar is null until onCreate binds it, so early calls are ignored.
        if(toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMsg);
    }

    @Override
    public void showErrorDialogAndFinish(String errorMsg) {
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The activity closes only from this OK click.
                finish();
            }
        };

        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMsg, okClickListener, false);
    }

    @Override
    public void showNotDataNoticeView(boolean isShow) {
        // Shows either the list or the empty-state notice, never both.
        if(recyclerView == null || notDataNoticeView == null) {
            return;
        }

        if(isShow) {
            recyclerView.setVisibility(View.GONE);
            notDataNoticeView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            notDataNoticeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSleepAccountDialog(String sleepAccount) {
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing OK starts the dormant-account screen for result with code 9008.
                launchLiftSleepAccountActivity();
            }
        };
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", sleepAccount, okClickListener, false);
    }

    @Override
    public void initializeAdapter() {
        // The adapter is created only once; later calls keep the existing adapter and its
        // listener.
        if(adapter == null) {
            adapter = new SportsTeamAdapter(this, new ArrayList<SportsTeamScheduleItem>());
            adapter.setOnItemClickListener(new SportsTeamAdapter.SportsTeamItemClickListener() {
                @Override
                public void onItemClickListener(final SportsTeamScheduleItem item) {
                    // A null or empty notice proceeds at once; otherwise the same steps run only
                    // after OK is pressed on the notice dialog.
                    if(item.getNotice() == null || item.getNotice().isEmpty()) {
                        presenter.setCurrentSelectedSportsTeamScheduleItem(item);
                        if(TLApplication.getInstance().isLoggedIn()) {
                            presenter.requestPossible();
                        }else{
                            presenter.startLoginTypeActivity(item);
                        }
                    }else{
                        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                presenter.setCurrentSelectedSportsTeamScheduleItem(item);
                                if(TLApplication.getInstance().isLoggedIn()) {
                                    presenter.requestPossible();
                                }else{
                                    presenter.startLoginTypeActivity(item);
                                }
                            }
                        };
                        // The dialog title is a fixed Korean string, and the item's notice text is
                        // the message.
                        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "예매안내", item.getNotice(), okClickListener, false);
                    }
                }

                @Override
                public void onSeatInfoClickListener(SportsTeamScheduleItem item) {
                    // The seat, price, captcha and coupon handlers each open a static web view and
                    // await no result.
                    Intent intent = CommonStaticWebViewActivity.forSportsSeatInfo(SportsTeamProductActivity.this, item);
                    startActivity(intent);
                }

                @Override
                public void onPriceInfoClickListener(SportsTeamScheduleItem item) {
                    Intent intent = CommonStaticWebViewActivity.forSportsPriceInfo(SportsTeamProductActivity.this, item);
                    startActivity(intent);
                }

                @Override
                public void onNoticeClickListener(String noticeMsg) {
                    // Plain notice text is shown through the error dialog.
                    showErrorDialog(noticeMsg);
                }

                @Override
                public void onCaptchaClickListener() {

                    Intent intent = CommonStaticWebViewActivity.forCaptchaInfo(SportsTeamProductActivity.this);
                    startActivity(intent);

                }

                @Override
                public void onCouponInfoClickListener(SportsTeamScheduleItem item) {

                    Intent intent = CommonStaticWebViewActivity.forSportsCouponInfo(SportsTeamProductActivity.this, item);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void displaySportsTeamScheduleList(@NonNull List<SportsTeamScheduleItem> providers) {
        // The adapter is created lazily, then checked again in case setupListAdapter did not
        // create it.
        if(adapter == null) {
            presenter.setupListAdapter();
        }
        if(adapter != null) {
            // The given list replaces the adapter's current data.
            adapter.setDataProvider(providers);
        }
    }

    @Override
    public void hideSwipeRefreshProgress() {
        if(swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the only Intent shape onCreate reads: a category id string and an int team id.
     */
    public static Intent newIntent(Context context, String categoryId, int teamId) {
        Intent intent = new Intent(context, SportsTeamProductActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        return intent;
    }

    public void setPresenter(SportsTeamProductPresenter presenter) {
        this.presenter = presenter;
    }

}
