/*
 * Shows the member's personal page: a welcome line for the signed-in member, an advertisement area
 * and a list of items supplied by the presenter. Taps on the list are mapped by item type to
 * MyPagePresenterImpl calls, and the launch methods here open each sub-screen. Four sub-screens
 * are started with REQUEST_CODE_FOR_MY_PAGE_REFRESH, and their results go back to the presenter
 * through onActivityResult. A dormant-account dialog's button calls
 * presenter.startLiftSleepAccountActivity; launchLiftSleepAccountActivity opens that screen with
 * code 9008, and executeAfterLogin reloads member details or logs out depending on its result.
 */
package kr.co.veldarix.cne.front.mypage.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.MyPageItemAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.mypage.advancedticket.MyPageAdvancedTicketActivity;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;
import kr.co.veldarix.cne.front.mypage.mobileseason.MobileSeasonCardActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.mypage.refundaccount.MyPageManageRefundAccountActivity;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist.SmartTicketListActivity;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MyPageItem;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 마이 페이지 화면
 */
public class MyPageActivity extends BaseActivity4 implements MyPageView, AfterLoginAware {
    /**
     * Shared request code for the advanced ticket, coupon, reservation list and smart ticket
     * screens; the refund account and mobile card screens use startActivity and so return no
     * result here.
     */
    public static final int REQUEST_CODE_FOR_MY_PAGE_REFRESH = 1100;

    protected MyPagePresenter presenter;


    private Toolbar toolbar;

    private TextView accountTextView;

    /**
     * Starts empty in onCreate and is refilled wholesale by showMyPageListItems.
     */
    protected MyPageItemAdapter listAdapter;


    /**
     * Builds the text as the member id plus the welcome suffix and highlights the id in the accent
     * color; for example, id "abc" yields "abc" followed by the suffix, with "abc" colored. With
     * no member, an error dialog is shown whose button finishes the activity.
     */
    private void setupWelcomeText() {
        Member member = TLApplication.getInstance().getMember();
        if (member != null) {
            String welcome = member.getMemberId() + getResources().getString(R.string.mypage_welcome);
            SpannableStringBuilder builder = StringUtil.getHighlightText(welcome, member.getMemberId(), ContextCompat.getColor(this, R.color.colorAccent));
            accountTextView.setText(builder);
        } else {
            showErrorDialogAndFinish(getString(R.string.invalid_member_info));
        }
    }

    private void setupToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The navigation icon reuses onBackPressed so the up button behaves like the system back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(-12471286);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MyPageActivity.class);
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // 9008: 휴면 계정 해제 요청
        if (requestCode != 9008) return;

        // Any result other than RESULT_OK, including a cancel, logs the member out and closes the
        // page; only success reloads member details.
        if (resultCode != RESULT_OK)  {
            logoutAndFinish();
        } else {
            presenter.requestMemberDetail();
        }
    }

    /**
     * The literal 9008 must match the check in executeAfterLogin, which ignores every other
     * request code.
     */
    public void launchLiftSleepAccountActivity() {
        Intent intent = LiftSleepAccountActivity.newIntent(this);
        startActivityForResult(intent, 9008);
    }

    /**
     * Started without a result, so returning from it does not go through onActivityResult.
     */
    public void launchMobileMemberCardActivity() {
        Intent intent = MobileEntranceCardActivity.newIntent(this);
        startActivity(intent);
    }

    public void launchMobileSeasonCardActivity() {
        Intent intent = MobileSeasonCardActivity.newIntent(this);
        startActivity(intent);
    }

    public void launchMyPageAdvancedTicketActivity() {
        Intent intent = MyPageAdvancedTicketActivity.newIntent(this);
        startActivityForResult(intent, REQUEST_CODE_FOR_MY_PAGE_REFRESH);
    }

    public void launchMyPageCouponDetailActivity() {
        Intent intent = CouponActivity.newIntent(this);
        startActivityForResult(intent, MyPageActivity.REQUEST_CODE_FOR_MY_PAGE_REFRESH);
    }

    public void launchMyPageRefundAccountActivity() {
        Intent intent = MyPageManageRefundAccountActivity.newIntent(this);
        startActivity(intent);
    }

    public void launchMyPageReservationListActivity(List<MyPageReservationPeriod> periods, List<MyPageReservationState> states) {
        Intent intent = MyPageReservationListActivity.newIntent(this, periods, states);
        startActivityForResult(intent, REQUEST_CODE_FOR_MY_PAGE_REFRESH);
    }

    public void launchSmartTicketListActivity() {
        Intent intent = SmartTicketListActivity.newIntent(this);
        startActivityForResult(intent, REQUEST_CODE_FOR_MY_PAGE_REFRESH);
    }

    /**
     * Logs out through the inherited directLogout, then closes this screen.
     */
    public void logoutAndFinish() {
        directLogout();
        finish();
    }

    public void responseSuccessMemberDetail(Member member) {

    }


    /**
     * Only the request and result codes are forwarded; the returned Intent is not passed to the
     * presenter, so any refresh decision rests on those two codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.resultForActivity(requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        toolbar = (Toolbar) findViewById(R.id.myPageActivityToolbar);
        accountTextView = (TextView) findViewById(R.id.account_text_view);
        final ListView listView = (ListView) findViewById(R.id.myPageListView);

        // The presenter is created before any listener or request that uses it; the item click
        // listener and requestMyPageSummary both depend on it.
        presenter = new MyPagePresenterImpl(this);
        initializeAdlibAdvertisementForMypage(true);

        addAdvertisementView((LinearLayout) findViewById(R.id.adLayout));

        // Created before requestMyPageSummary so showMyPageListItems has an adapter to fill.
        listAdapter = new MyPageItemAdapter(this, R.layout.mypage_list_item, new ArrayList<>());

        setupToolbar();
        setupWelcomeText();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyPageItem item = listAdapter.getItem(position);
                // A null item ends the screen after an error dialog rather than ignoring the tap.
                if (item == null) {
                    showErrorDialogAndFinish(getString(R.string.invalidate_access_2));
                    return;
                }

                // Types not listed here do nothing on tap. RESERVATION_CHECK goes through a
                // request call instead of a start call, since launchMyPageReservationListActivity
                // needs period and state lists that this activity does not hold. Both
                // advanced-ticket types open the same screen.
                switch (item.getItemType()) {
                    case RESERVATION_CHECK:
                        presenter.requestReservationBeforehandInfo();
                        break;
                    case REFUND_ACCOUNT_MANAGE:
                        presenter.startMyPageRefundAccountActivity();
                        break;
                    case MY_COUPON:
                        presenter.startMyPageCouponDetailActivity();
                        break;
                    case SMART_TICKET:
                        presenter.startSmartTicketListActivity();
                        break;
                    case ADVANCED_TICKET:
                    case ADVANCED_TICKET_FOR_SPORTS_CLUB:
                        presenter.startMyPageAdvancedTicketActivity();
                        break;
                    case MOBILE_MEMBERSHIP_CARD:
                        presenter.startMobileMemberCardActivity();
                        break;
                    case MOBILE_SEASON_CARD:
                        presenter.startMobileSeasonCardActivity();
                        break;
                }
            }
        });

        // The summary is requested last, after the adapter is attached to the list view.
        presenter.requestMyPageSummary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Casts to MyPagePresenter, so any other type throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((MyPagePresenter) presenter);
    }

    public void showErrorDialog(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage);
    }

    /**
     * Unlike showErrorDialog, the button here finishes the activity, which is how invalid member
     * info and null list items close the page.
     */
    public void showErrorDialogAndFinish(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(),
                "",
                errorMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                false);
    }

    /**
     * Clears before adding so each call replaces the items instead of appending.
     */
    public void showMyPageListItems(List<MyPageItem> items) {
        listAdapter.clear();
        listAdapter.addAll(items);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog button hands control to presenter.startLiftSleepAccountActivity instead of
     * closing the page.
     */
    @Override
    public void showSleepAccountErrorDialog(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(),
                "",
                errorMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.startLiftSleepAccountActivity();
                    }
                },
                false);
    }

    public void setPresenter(MyPagePresenter presenter) {
        this.presenter = presenter;
    }
}
