/*
 * Runs the app's main screen: a bottom tab bar swaps tab fragments into one container, and the
 * activity also serves as the View that its presenter drives for setup, flash banners, member data
 * and push-read calls. Two bars exist, a regular one and a sports-club one, and the application's
 * sports-club flag decides which is shown and which gets the selection listener. A pending scheme
 * held on the application singleton is consumed in onCreate or onResume: it is copied into the
 * intent, cleared, marked read if it is a push click, and then dispatched. Login, withdrawal and
 * sleep-account screens start with request codes 9001, 2001 and 9008, and results for 9001, 2001
 * and 9014 are routed in onActivityResult. Each logout path returns to the home tab, and most of
 * them re-register the push token as a guest.
 */
package kr.co.veldarix.cne.front.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.push.CynoVioPush;
import com.cynovio.android.push.CynoVioPushAgreement;
import com.cynovio.android.push.PushResult;
import com.cynovio.android.push.RegisterTokenCallback;
import com.cynovio.android.push.TokenInfo;

import java.util.Date;
import java.util.Locale;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.TLSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.NetworkConnectionDetector;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.RootingDetectActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.WithdrawalActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarCategoryFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarHomeFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarMyFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarSearchFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarTicketFragment;
import kr.co.veldarix.cne.model.MainFlashBanner;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 티켓링크 메인화면
 */
public class TicketlinkMainActivity extends BaseActivity implements AfterLoginAware, TicketLinkMainContract.View {

    private static final String TAG = "TicketlinkHomeActivity";

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PUSH_PERMISSION = 1000;

    /**
     * Assigned in onCreate; being static it holds whichever instance ran onCreate most recently.
     */
    public static Context mContext;

    public static final String ARGS_CATEGORY_TYPE = "tabBarType";

    /**
     * Created in onCreate; setPresenter can later replace it.
     */
    private TicketLinkMainContract.Presenter presenter;

    private BottomNavigationView bottomTabBar; // 바텀 네비게이션
    private BottomNavigationView sportsClubBottomTabBar; // 구단 바텀 네비게이션

    private ChromeCustomTabHelper chromeCustomTabHelper;
    protected FragmentManager fragmentManager;
    protected LottieProgressDialog progressDialog;
    private boolean perfTestEnabled; // 성능 정보 출력 여부
    private String[] pushPermissions = {Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Null means no first back press is pending; see exitApplicationProcess.
     */
    private Date backPressTime;// 시스템 backPress 시간
    /**
     * Tag of the fragment last committed by showTabFragment; stays empty until the first switch,
     * and again after an unknown menu id.
     */
    private String currentFragmentTag = "";
    /**
     * Stays -1 until setProductId is called; onActivityResult reads it for request code 9014.
     */
    private int productId = -1;

    /**
     * With no network it shows an alert and leaves the current fragment in place. Otherwise it
     * builds a new fragment instance for the menu id on every call, so tab state is not reused,
     * and commits it into fragmentHolder under the matching tag.
     */
    private void showTabFragment(int menuId, Bundle args) {

        if (!NetworkConnectionDetector.getInstance().isNetworkConnected()) {
            showAlertDialog(getResources().getString(R.string.common_error_network_disconnect_message));
            return;
        }

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        String currTag = "";
        if (currentFragment != null) {
            currTag = currentFragment.getTag();
        }

        String nextTag = "";
        Fragment nextFragment = null;

        switch (menuId) {
            case R.id.tab_menu_home:
                nextFragment = new TabBarHomeFragment();
                nextTag = TabBarHomeFragment.TAG;
                break;
            case R.id.tab_menu_category:
                nextFragment = new TabBarCategoryFragment();
                nextTag = "TabBarCategoryFragment";
                break;
            case R.id.tab_menu_search:
                nextFragment = new TabBarSearchFragment();
                nextTag = "TabBarSearchFragment";
                break;
            case R.id.tab_menu_ticket:
                nextFragment = new TabBarTicketFragment();
                nextTag = "TabBarTicketFragment";
                break;
            case R.id.tab_menu_my:
                nextFragment = new TabBarMyFragment();
                nextTag = "TabBarMyFragment";
                break;
            // An unknown id still shows a home fragment, but with an empty tag, so a lookup by
            // TabBarHomeFragment.TAG will not find it.
            default:
                nextFragment = new TabBarHomeFragment();
                nextTag = "";
                break;
        }

        if (args != null) {
            nextFragment.setArguments(args);
        }

        currentFragmentTag = nextTag;

        // Each switch adds one back-stack entry. commitAllowingStateLoss lets the commit run after
        // state is saved without throwing, but the change can be lost on restore.
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragmentHolder, nextFragment, currentFragmentTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * memberId must not be null, because comparing it with 0 unboxes it; 0 is sent as the user id
     * "GUEST". Every call shown passes (0, false, false, true): a guest with the main agreement on
     * and both advertising flags off.
     */
    private void registerPushToken(Integer memberId, Boolean allowTicketlink, Boolean allowNight, Boolean token) {

        // 회원번호
        CynoVioSdk.setUserId(memberId == 0 ? "GUEST" : String.valueOf(memberId));

        // 알림 동의. 회원인 경우에는 보내는 값으로 설정해도 되고, 비회원인 경우 true값으로 하면 됩니다.
        CynoVioPushAgreement pushAgreement = CynoVioPushAgreement.newBuilder(token)
                // 광고성 알림 수신 동의 설정
                .setAllowAdvertisements(allowTicketlink) // 광고성 알림을 수신에 동의한다면 true.
                // 야간 광고성 알림 수신 동의 설정
                .setAllowNightAdvertisements(allowNight) // 21시부터 다음날 8시 사이 광고성 알림을 수신에 동의한다면 true.
                .build();

        // 푸시 토큰 등록.
        CynoVioPush.registerToken(TicketlinkMainActivity.this, pushAgreement, new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult pushResult, @Nullable final TokenInfo tokenInfo) {
                // On success the token is written to the private "Token" file under "PushToken";
                // apply() writes in the background. Failures are only logged.
                if (pushResult.isSuccess()) {
                    SharedPreferences pref = getSharedPreferences("Token", Context.MODE_PRIVATE);
                    //SharedPreferences 값을 저장하기위해 Editor를 사용
                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString("PushToken", tokenInfo.getToken());

                    editor.apply();

                    Log.d("TLSplashActivity", "deviceToken =>" + tokenInfo.getToken());
                } else {

                    Log.e("TLSplashActivity", "NHN Cloud PushToken Register Fail => [" + pushResult.getCode() + "]" + pushResult.getMessage());
                }
            }
        });
    }

    /**
     * Requests the permission only if it is not yet granted. The answer comes back in
     * onRequestPermissionsResult.
     */
    private void requestPushPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, pushPermissions, REQUEST_CODE_PUSH_PERMISSION);
        }
    }

    /**
     * Exactly one bar stays visible. setSelectedItemId fires that bar's selection listener, so
     * with the listener bound by replaceHomeFragment this also shows the home fragment.
     */
    private void updateTabBarVisibility() {
        if (TLApplication.getInstance().isSportsClubMember()) {
            bottomTabBar.setVisibility(View.GONE);
            sportsClubBottomTabBar.setVisibility(View.VISIBLE);
            sportsClubBottomTabBar.setSelectedItemId(R.id.tab_menu_home);
        } else {
            sportsClubBottomTabBar.setVisibility(View.GONE);
            bottomTabBar.setVisibility(View.VISIBLE);
            bottomTabBar.setSelectedItemId(R.id.tab_menu_home);
        }
    }

    /**
     * Uses the same request code, 9008, as launchLiftSleepAccountActivity.
     */
    private void startLiftSleepAccountForResult() {
        Intent intent = new Intent(this, LiftSleepAccountActivity.class);
        startActivityForResult(intent, 9008);
    }

    public void changeTicketLinkHomeFragment() {
        replaceHomeFragment();
    }

    /**
     * Both branches show home; only the bar whose item is checked differs. The push token is then
     * re-registered as a guest.
     */
    @Override
    protected void clearLoginSession() {
        super.clearLoginSession();

        if (TLApplication.getInstance().isSportsClubMember()) {
            showTabFragment(R.id.tab_menu_home, null);
            sportsClubBottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        } else {
            showTabFragment(R.id.tab_menu_home, null);
            bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        }
        registerPushToken(0, false, false, true);
    }

    /**
     * If dismiss throws, the exception is swallowed. Either way the field ends up null, so the
     * next showProgressDialog builds a new dialog.
     */
    @Override
    public void dismissProgressDialog() {
        if (progressDialog == null) return;

        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog = null;
            }
        }
        progressDialog = null;
    }

    /**
     * Two separate switches check the request code. For 9001: on success a sports-club member gets
     * listeners and the home tab reset; a sleep-account code opens the unlock screen. For 2001
     * (withdrawal), success logs out. onActivityResult forwards only 2001 here.
     */
    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        TLLog.d(TAG, String.format(Locale.getDefault(), "executeAfterLogin. requestCode[%d], resultCode[%d]", requestCode, resultCode));

        switch (requestCode) {
            case 9001:
                if (resultCode == Activity.RESULT_OK) {
                    // 현재 탭바가 스포츠 클럽일경우 다시한번 홈 페이지 세팅 해주기
                    if (TLApplication.getInstance().isSportsClubMember()){
                        replaceHomeFragment();
                    }
                } else {
                    if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                        startLiftSleepAccountForResult();
                    }
                }
                break;
        }
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    // 로그아웃
                    logoutAndFinish();
                }
                break;
        }
    }

    @Override
    public void exitApplication() {
        finish();
    }

    /**
     * Needs two presses within the threshold to finish. Example: the first press stores the time
     * and shows a toast. A second press with an interval of 2500 is under 4000 and finishes; one
     * at 5000 re-arms the timer and shows the toast again.
     */
    public void exitApplicationProcess() {
        if (backPressTime == null) {
            backPressTime = new Date();
            showToastMessage(getString(R.string.exit_app));
        }
        // 이미 첫번째 백버튼을 눌렀을 경우
        else {
            // The long from DateTimeUtil is cast to int before the comparison.
            int backPressInterval = (int) DateTimeUtil.calcurateBetweenDate(backPressTime, new Date());

            // Cleared before branching so a finished press leaves no stale time; the else branch
            // re-arms it.
            backPressTime = null; // reset

            // 두번째 백버튼 누른 시간이 4000보다 작은경우 (두번째 버튼까지 4초안에 눌려야함)
            if (backPressInterval < 4000) {
                // 앱 종료 처리!!
                exitApplication();
            }
            // 버튼간 4초 초과시 toast 메시지만 다시 출력
            else {
                backPressTime = new Date();
                showToastMessage(getString(R.string.exit_app));
            }
        }
    }

    public int getProductId() {
        return this.productId;
    }

    @Override
    public void launchLiftSleepAccountActivity() {
        Intent intent = LiftSleepAccountActivity.newIntent(this);
        startActivityForResult(intent, 9008);
    }

    /**
     * "NEW" opens the URL in a custom tab through the presenter, and "CURRENT" routes it through
     * InternalSchemeManager. An empty URL or any other type does nothing. linkUrlType must be
     * non-null for equals.
     */
    @Override
    public void launchMainFlashBanner(MainFlashBanner flashDto) {
        String linkUrlType = flashDto.getLinkUrlType();
        String bannerUrl = flashDto.getBannerLinkUrl();

        if (linkUrlType.equals("NEW")) {
            if (bannerUrl.length() > 0)
                openChromeCustomTab(flashDto.getBannerLinkUrl());
        } else if (linkUrlType.equals("CURRENT")) {

            if (bannerUrl.length() > 0)
                InternalSchemeManager.launchTargetActivity(this, bannerUrl);

        }
    }

    /**
     * Payco 로그인
     */
    public void launchPaycoLoginActivity() {
        // Request code 9001 is shared with the sports-club login, so both results go through the
        // same branch in onActivityResult.
        Intent intent = LoginActivity.newIntent(this);
        startActivityForResult(intent, 9001);
    }

    @Override
    public void launchSportsClubLoginActivity() {
        Intent intent = SportsTeamLoginActivity.newIntent(this);
        startActivityForResult(intent, 9001);
    }

    /**
     * Checks home only on the regular bar, even for sports-club members, then shows home and
     * registers the push token as a guest. The activity itself keeps running.
     */
    public void logoutAndFinish() {
        directLogout();

        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);

        showTabFragment(R.id.tab_menu_home, null);
        registerPushToken(0, false, false, true);
    }

    /**
     * Tab바 Fragment 변경
     */
    public void moveFragmentTourReserveDetail(String type, String intdcNo) {

        // The My tab receives the type under "launchType" and the number under "launchUrl".
        Bundle args = new Bundle();
        args.putString("launchType", type); // 항목값
        args.putString("launchUrl", intdcNo);

        bottomTabBar.getMenu().findItem(R.id.tab_menu_my).setChecked(true);
        showTabFragment(R.id.tab_menu_my, args);
    }

    /**
     * type must be non-null. Only MY picks the bar by membership; HOME and SMART_TICKET always
     * check the regular bar, and SMART_TICKET drops args. An unmatched type changes nothing.
     */
    public void moveFragmentWithLaunchType(String type, String launchType) {
        Bundle args = new Bundle();
        args.putString("launchType", launchType);

        if (type.equals(CATEGORY.TABBAR_TYPE.MY.getType())) {
            if (TLApplication.getInstance().isSportsClubMember()) {
                sportsClubBottomTabBar.getMenu().findItem(R.id.tab_menu_my).setChecked(true);
            } else {
                bottomTabBar.getMenu().findItem(R.id.tab_menu_my).setChecked(true);
            }

            showTabFragment(R.id.tab_menu_my, args);
        } else if (type.equals(CATEGORY.TABBAR_TYPE.HOME.getType())) {
            bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
            showTabFragment(R.id.tab_menu_home, args);
        } else if (type.equals(CATEGORY.TABBAR_TYPE.SMART_TICKET.getType())) {
            bottomTabBar.getMenu().findItem(R.id.tab_menu_ticket).setChecked(true);
            showTabFragment(R.id.tab_menu_ticket, null);
        }
    }

    /**
     * 구단 게임 정보 페이지 이동
     *
     * @param categoryId
     * @param teamId
     */
    public void moveSportsClubGameList(String categoryId, String teamId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId); // 카테고리 Id
        args.putString("teamId", teamId); // 팀 Id

        // The home tab receives categoryId and teamId as arguments.
        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        showTabFragment(R.id.tab_menu_home, args);
    }

    /**
     * 투어 홈 이동
     */
    public void moveTourHome() {
        // Opens home with the tour category as its launchType.
        Bundle args = new Bundle();
        args.putString("launchType", CATEGORY.TYPE.DRTOUR.getType()); // 카테고리

        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        showTabFragment(R.id.tab_menu_home, args);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9001:
                if (resultCode == Activity.RESULT_OK) {
                } else {
                    if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                        startLiftSleepAccountForResult();
                    }
                }
                break;
            case 2001:
                executeAfterLogin(requestCode, resultCode, data);
                break;
            case 9014: // 로그인 후 예매
                if (resultCode == RESULT_OK) {
                    TLSchemeManager.startReservation(this, getProductId());
                }
                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketlink_home);

        bottomTabBar = findViewById(R.id.bottom_tabbar);
        sportsClubBottomTabBar = findViewById(R.id.sports_club_bottom_tabbar);
        mContext = this;

        // The presenter takes this view, so the calls below that run through it need it created
        // first.
        presenter = new TicketLinkMainPresenter(this);

        // Fragment 관리자
        fragmentManager = getSupportFragmentManager();

        // 성능 정보 출력 여부
        perfTestEnabled = getResources().getBoolean(R.bool.enable_perfTest);
        boolean isToastEnabled = getResources().getBoolean(R.bool.enable_toast_log_n_crash);

        // AppGuard 초기화
        if (perfTestEnabled) {
            presenter.initializeAppGuard();
        }

        // 네트워크 변화를 감지하기 위한 Receiver 생성.
        presenter.setupNetworkStatusDetectReceiver();

        // NHN Cloud Init
        presenter.initializeNEModules(perfTestEnabled, isToastEnabled);

        //크롬 브라우저 바인딩

        chromeCustomTabHelper = new ChromeCustomTabHelper();
        chromeCustomTabHelper.bindChromeCustomTabsService(this);

        // Sports-club members get their tab bar bound right away. Others first request the flash
        // banner from the presenter.
        if (!TLApplication.getInstance().isSportsClubMember()) {
            presenter.requestMainFlashBanner();
        } else {
            replaceHomeFragment();
        }

        // The scheme is cleared right after being copied into the intent, so the onResume that
        // follows does not handle it a second time.
        if (TLApplication.getInstance().getScheme() != null) {

            getIntent().setData(TLApplication.getInstance().getScheme());
            TLApplication.getInstance().setScheme(null);

            Uri uri = getIntent().getData();

            // The scheme must have a host, or equals throws. For pushClick, push_id is reported as
            // read before dispatching.
            if (uri.getHost()
                    .equals("pushClick")
            ) {
                String pushId = uri.getQueryParameter("push_id");
                requestPushRead(pushId);
            }

            // When the scheme manager handles the intent, onCreate returns early and skips the
            // permission request and the device-id setup.
            if (TLSchemeManager.startActivity(this, getIntent())) {
                return;
            }
        }

        // POST_NOTIFICATIONS is a runtime permission from API 33 (TIRAMISU). On older versions
        // notifications count as allowed, so "Y" is stored directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPushPermission();
        } else {
            TLApplication.getInstance().setAppPushUse("Y");
        }

        // The Settings.Secure ANDROID_ID is stored on the application singleton.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        TLApplication.getInstance().setAndroidId(androidId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backPressTime = null;
        // Releases the custom-tabs service bound in onCreate.
        chromeCustomTabHelper.unbindChromeCustomTabsService(this);
    }

    @Override
    public void onDirectLogout() {
        super.onDirectLogout();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PUSH_PERMISSION: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED) {
                    // is allowed
                    TLApplication.getInstance().setAppPushUse("Y");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The presenter runs before super.onResume.
        presenter.onResume();

        super.onResume();

        // Unlike onCreate, this resets the tab bar to home before dispatching and ignores the
        // result of startActivity.
        if (TLApplication.getInstance().getScheme() != null) {

            changeTicketLinkHomeFragment();

            getIntent().setData(TLApplication.getInstance().getScheme());
            TLApplication.getInstance().setScheme(null);

            Uri uri = getIntent().getData();

            if (uri.getHost()
                    .equals("pushClick")
            ) {
                String pushId = uri.getQueryParameter("push_id");
                requestPushRead(pushId);
            }

            TLSchemeManager.startActivity(this, getIntent());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 성능 정보 출력
        if (perfTestEnabled) {
            presenter.onWindowFocusChanged();
        }
    }

    @Override
    public void openChromeCustomTab(String linkUrl) {
        presenter.openChromeCustomTab(linkUrl);
    }

    public void paycoLogout() {
        logout();
    }

    @Override
    public void replaceHomeFragment() {
        if (TLApplication.getInstance().isSportsClubMember()) {
            sportsClubBottomTabBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    showTabFragment(menuItem.getItemId(), null);
                    return true;
                }
            });
        } else {
            bottomTabBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    showTabFragment(menuItem.getItemId(), null);
                    return true;
                }
            });
        }
        updateTabBarVisibility();
    }

    public void requestPushRead(String pushId) {
        presenter.requestPushRead(pushId);
    }

    @Override
    public void responseSuccessMemberDetail(Member member) {

        // Caches the fetched member on the application singleton for later checks such as
        // showWithdrawActivity.
        TLApplication.getInstance().setMember(member);
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public void showAlertDialog(final String errorMessage) {
        // Shown with an empty title.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage);
    }

    @Override
    public void showAlertDialogWithForceExit(final String errorMessage) {
        // Posted to the UI thread, so it can be called from any thread. The message reaches
        // RootingDetectActivity as the "message" extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = RootingDetectActivity.newIntent(TicketlinkMainActivity.this);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showConfirmDialogForSportsClubLogin() {
        // Confirming calls directLogout(false); onDirectLogout(boolean) below then opens the
        // sports-club login.
        TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", getResources().getString(R.string.into_sports_club_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                directLogout(false);
            }
        }, true);
    }

    @Override
    public void showProgressDialog() {
        // Progress bar
        if (progressDialog == null) {
            progressDialog = new LottieProgressDialog(this);

            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void showToastMessage(final String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showWithdrawActivity() {

        // Only logged-in users go further. Without a cached member an alert appears; otherwise
        // withdrawal starts with code 2001, whose success leads to logoutAndFinish.
        if (!TLApplication.getInstance().isLoggedIn()) {
            return;
        }

        if (TLApplication.getInstance().getMember() == null) {
            TLAlertDialogFragment.showAlertDialog(this, "", getString(R.string.setting_with_draw_non_ticketlink_member_message));

        } else {
            Intent intent = WithdrawalActivity.newIntent(this);
            startActivityForResult(intent, 2001);
        }

    }

    public void sportsClubLogout() {
        // Clears the preferences, refreshes the request headers and rebinds the tab bar for the
        // current membership. It then calls the base clearLoginSession directly, bypassing this
        // class's override, so no guest push registration happens here.
        CommonPreference.clearPrefereces();// SharedPreferences 데이터 초기화
        updateRequestHeaders();

        replaceHomeFragment();

        super.clearLoginSession();
    }

    @Override
    public void startSportsClubLogin(boolean isShowConfirmDialog) {
        // The flag chooses between asking for confirmation first and opening the sports-club login
        // right away.
        if (isShowConfirmDialog) {
            showConfirmDialogForSportsClubLogin();
        } else {
            launchSportsClubLoginActivity();
        }
    }

    @Override
    public void onDirectLogout(boolean isInfluence) {
        // The base logout runs first, then the sports-club login opens with request code 9001.
        super.onDirectLogout(isInfluence);
        launchSportsClubLoginActivity();
    }

    @Override
    public void setPresenter(TicketLinkMainContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
