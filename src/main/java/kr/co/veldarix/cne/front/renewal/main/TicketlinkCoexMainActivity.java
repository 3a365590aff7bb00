/*
 * Runs the main screen: it picks one of two bottom tab bars by sports-club membership, swaps tab
 * fragments into fragmentHolder, and acts as the view for a TicketLinkMainContract presenter,
 * which handles network, banner, push-read and custom-tab work. The presenter is built in onCreate
 * before any other presenter call. A pending scheme held on TLApplication is copied into the
 * intent, cleared, and dispatched from onCreate or onResume. Login, sleep-account and withdrawal
 * screens are started with request codes 9001, 9008 and 2001. Their results come back through
 * onActivityResult or executeAfterLogin. Logout paths reset the tabs to home and register the push
 * token again as a guest.
 */
package kr.co.veldarix.cne.front.renewal.main;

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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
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
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.NetworkConnectionDetector;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.TLSchemeManager;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.front.RootingDetectActivity;
import kr.co.veldarix.cne.front.TabBarDefaultFragment;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.WithdrawalActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.main.TicketLinkMainContract;
import kr.co.veldarix.cne.front.main.TicketLinkMainPresenter;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarCategoryFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarHomeFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarMyFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarSearchFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarTicketFragment;
import kr.co.veldarix.cne.model.MainFlashBanner;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * Serves both as the presenter's view and as an AfterLoginAware receiver, so results of login-type
 * screens can reach executeAfterLogin as well as onActivityResult.
 */
public class TicketlinkCoexMainActivity extends BaseActivity implements AfterLoginAware, TicketLinkMainContract.View {
    /**
     * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so each
     * show after a dismiss builds a new dialog.
     */
    protected LottieProgressDialog progressDialog;
    public static Context mContext;
    private ChromeCustomTabHelper chromeTabsHelper;
    protected FragmentManager fragmentManager;
    /**
     * Null means no first back press is pending; exitApplicationProcess sets and clears it, and
     * onDestroy clears it too.
     */
    private Date lastBackPressedTime;
    /**
     * Tag given to the last replace transaction; it stays empty when an unknown tab id falls back
     * to the default fragment.
     */
    private String currentFragmentTag = "";
    public static final String ARGS_CATEGORY_TYPE = "tabBarType";
    private TicketLinkMainContract.Presenter presenter;
    private boolean perfTestEnabled; // 퍼포먼스테스트 활성화 여부
    private int productId = -1;

    /***
     * PUSH
     ***/
    public static final int REQUEST_CODE_PUSH_PERMISSION = 1000;
    /**
     * Permission set passed to requestPermissions under REQUEST_CODE_PUSH_PERMISSION; the grant is
     * checked again in onRequestPermissionsResult.
     */
    private String[] notificationPermissions = new String[] { Manifest.permission.POST_NOTIFICATIONS };

    /**
     * Only one of the two bars is visible at a time; updateTabBarVisibility hides the bar that
     * does not match sports-club membership.
     */
    private BottomNavigationView bottomTabBar;
    private BottomNavigationView sportsClubBottomTabBar;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    //************************************************************************
    // Override Methods
    //************************************************************************

    /* Life Cycle
     **********************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketlink_home);

        bottomTabBar = findViewById(R.id.bottom_tabbar);
        sportsClubBottomTabBar = findViewById(R.id.sports_club_bottom_tabbar);

        // This static field is set on every create, so it refers to the most recently created
        // instance until that instance is destroyed.
        mContext = this;
        // The presenter must exist before the init calls below, which all go through it.
        presenter = new TicketLinkMainPresenter(this);
        fragmentManager = getSupportFragmentManager();
        perfTestEnabled = getResources().getBoolean(R.bool.enable_perfTest);

        boolean toastLogCrashEnabled = getResources().getBoolean(R.bool.enable_toast_log_n_crash);
        // The app-guard initialization and focus forwarding run only when the enable_perfTest
        // resource is true.
        if(perfTestEnabled) {
            presenter.initializeAppGuard();
        }
        presenter.setupNetworkStatusDetectReceiver();
        presenter.initializeNEModules(perfTestEnabled, toastLogCrashEnabled);
        chromeTabsHelper = new ChromeCustomTabHelper();
        chromeTabsHelper.bindChromeCustomTabsService(this);

        // Sports-club members get their tab listener and home tab right away. For other members,
        // this branch only asks the presenter for the flash banner and does not call
        // replaceHomeFragment itself.
        if (TLApplication.getInstance().isSportsClubMember() == false) {
            presenter.requestMainFlashBanner();
        }else {
            replaceHomeFragment();
        }

        /* 딥링크(스킴) 처리 */
        if(TLApplication.getInstance().getScheme() != null) {
            // The scheme is moved from the application onto this intent and then cleared, so one
            // deep link is handled once; a later onResume finds null and skips it.
            getIntent().setData(TLApplication.getInstance().getScheme());
            TLApplication.getInstance().setScheme(null);

            Uri uri = getIntent().getData();
            // A pushClick link reports its push_id query parameter as read before any other scheme
            // handling; if that parameter is absent, getQueryParameter passes null on.
            if (uri.getHost().equals("pushClick")) {
                String push_id = uri.getQueryParameter("push_id");
                requestPushRead(push_id);
            }

            // When TLSchemeManager starts another screen, onCreate returns here, so the
            // notification permission request below is skipped for this launch.
            if(TLSchemeManager.startActivity(this, getIntent()) == true) {
                return;
            }
        }

        // From Android 13, posting notifications needs a runtime grant, and push use is set to "Y"
        // only after that grant. On older versions it is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }else {
            TLApplication.getInstance().setAppPushUse("Y");
        }

    }


    // 화면이 활성화될 때 실행됨.
    @Override
    protected void onResume() {
        // The presenter is told about the resume before the framework's own onResume runs.
        presenter.onResume();
        super.onResume();

        /* 딥링크(스킴) 처리 */
        if(TLApplication.getInstance().getScheme() != null) {
            // A deep link that arrives while the activity already exists first resets the tabs to
            // home and is then dispatched like in onCreate, but the result of startActivity is not
            // used here.
            changeTicketLinkHomeFragment();
            getIntent().setData(TLApplication.getInstance().getScheme());
            TLApplication.getInstance().setScheme(null);

            Uri uri = getIntent().getData();
            if (uri.getHost().equals("pushClick")) {
                String push_id = uri.getQueryParameter("push_id");
                requestPushRead(push_id);
            }

            if(TLSchemeManager.startActivity(this, getIntent()) == true) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(perfTestEnabled) {
            presenter.onWindowFocusChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result for 9008 (sleep-account lift) is ignored. A failed 9001 login whose result code
        // equals the sleep-account error code starts the lift screen.
        switch (requestCode) {
            case 9008:
                break;
            case 9001:
                if (resultCode != Activity.RESULT_OK) {
                    /* 휴면회원계정 */
                    if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                        launchLiftSleepAccountForResult();
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        lastBackPressedTime = null;
        // The static reference is cleared only when it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
        // Matches the bind call in onCreate.
        chromeTabsHelper.unbindChromeCustomTabsService(this);
    }
    //************************************************************************
    // Private Methods
    //************************************************************************

    /**
     * 하단 Tab Bar 설정
     * @param itemId 탭버튼 id
     * @param bundle 데이터
     */
    private void showTabFragment(@IdRes int itemId, Bundle bundle) {
        // When offline, an alert is shown and no transaction runs, so the current fragment stays
        // in place.
        if (NetworkConnectionDetector.getInstance().isNetworkConnected() == false) {
            showAlertDialog(this.getResources().getString(R.string.common_error_network_disconnect_message));
            return;
        }

        // Recovers the manager if the field was cleared, because the transaction below goes
        // through this field.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        if(currentFragment != null)
            currentFragment.getTag();

        Fragment fragment;

        // Each call builds a new fragment for the tab id. Home uses the TAG constant, the other
        // tabs use literal class-name tags, and any other id gets TabBarDefaultFragment with an
        // empty tag.
        switch (itemId) {
            case R.id.tab_menu_home:
                fragment = new TabBarHomeFragment();
                currentFragmentTag = TabBarHomeFragment.TAG;
                break;
            case R.id.tab_menu_search:
                fragment = new TabBarSearchFragment();
                currentFragmentTag = "TabBarSearchFragment";
                break;
            case R.id.tab_menu_ticket:
                fragment = new TabBarTicketFragment();
                currentFragmentTag = "TabBarTicketFragment";
                break;
            case R.id.tab_menu_my:
                fragment = new TabBarMyFragment();
                currentFragmentTag = "TabBarMyFragment";
                break;
            case R.id.tab_menu_category:
                fragment = new TabBarCategoryFragment();
                currentFragmentTag = "TabBarCategoryFragment";
                break;
            default:
                fragment = new TabBarDefaultFragment();
                currentFragmentTag = "";
        }

        // Arguments are attached only when a bundle was passed; tab taps from the listeners always
        // pass null.
        if(bundle != null)
            fragment.setArguments(bundle);

        // Every switch replaces the holder and adds a back-stack entry. commitAllowingStateLoss
        // lets this commit after the state has been saved, for example from onResume or async
        // callbacks, at the cost that the change may not be restored.
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentHolder, fragment, currentFragmentTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 푸시 토큰을 등록한다.
     * @param memNo        회원번호(0일 경우 GUEST)
     * @param adInfoAgree   광고성 수신 동의 여부
     * @param nightPush     야간 광고성 수신 동의 여부
     * @param pushUse     푸시 수신 동의 여부
     */
    private void registerPushToken(Integer memNo, Boolean adInfoAgree, Boolean nightPush, Boolean pushUse) {
        // memNo is unboxed here, so it must not be null. 0 becomes the user id "GUEST"; 1234
        // becomes "1234".
        CynoVioSdk.setUserId(memNo == 0 ? "GUEST" : String.valueOf(memNo));

        // pushUse is the base agreement; the advertising and night-advertising flags are layered
        // on it.
        CynoVioPushAgreement settings = CynoVioPushAgreement.newBuilder(pushUse)
                .setAllowAdvertisements(adInfoAgree)
                .setAllowNightAdvertisements(nightPush).build();

        CynoVioPush.registerToken(this, settings, new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult result, @Nullable TokenInfo pushToken) {
                // On success the token string is stored in the private "Token" preferences under
                // "PushToken", written asynchronously by apply. On failure the code and message
                // are only logged.
                if (result.isSuccess()) {
                    SharedPreferences.Editor pushEditor = TicketlinkCoexMainActivity.this.getSharedPreferences("Token", MODE_PRIVATE).edit();
                    pushEditor.putString("PushToken", pushToken.getToken());
                    pushEditor.apply();
                    Log.d("TLSplashActivity", "deviceToken registered");
                } else {
                    Log.e("TLSplashActivity", "NHN Cloud PushToken Register Fail => [" + result.getCode() + "]" + result.getMessage());
                }
            }
        });
    }

    @Override
    protected void clearLoginSession() {
        // Session data is cleared by the base class first, then the home tab is shown and checked
        // on whichever bar matches membership, and the push token is re-registered as a guest with
        // ads off and push on.
        super.clearLoginSession();
        if (TLApplication.getInstance().isSportsClubMember()) {
            showTabFragment(R.id.tab_menu_home, null);
            sportsClubBottomTabBar.getMenu()
                    .findItem(R.id.tab_menu_home)
                    .setChecked(true);
        }else {
            showTabFragment(R.id.tab_menu_home, null);
            bottomTabBar.getMenu()
                    .findItem(R.id.tab_menu_home)
                    .setChecked(true);
        }
        registerPushToken(0, false, false, true);
    }

    public void changeTicketLinkHomeFragment() {
        replaceHomeFragment();
    }


    public void logoutAndFinish() {
        // Unlike clearLoginSession, this always checks home on the general bar regardless of
        // membership, then shows home and registers the guest push token.
        directLogout();
        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        showTabFragment(R.id.tab_menu_home, null);
        registerPushToken(0, false, false, true);
    }


    /**
     * 하단 탭바 버튼과 연동하여 해당 Fragment를 보여줌
     *
     * @param tabbarType 탭바 버튼 TYPE([MY(마이), HOME(홈)])
     * @param launchType 지정한 액티비티를 실행 하기 위한 TYPE
     */
    public void moveFragmentWithLaunchType(String tabbarType, String launchType) {

        // The target fragment reads "launchType" from its arguments to decide what to open.
        Bundle categoryIntent = new Bundle();
        categoryIntent.putString("launchType", launchType);

        // tabbarType must be non-null; values other than MY and HOME change nothing.
        if (tabbarType.equals(CATEGORY.TABBAR_TYPE.MY.getType())) {
            if (TLApplication.getInstance().isSportsClubMember())
                sportsClubBottomTabBar.getMenu()
                        .findItem(R.id.tab_menu_my)
                        .setChecked(true);
            else
                bottomTabBar.getMenu()
                        .findItem(R.id.tab_menu_my)
                        .setChecked(true);
            showTabFragment(R.id.tab_menu_my, categoryIntent);
        } else if (tabbarType.equals(CATEGORY.TABBAR_TYPE.HOME.getType())){
            // setChecked only marks the item, so the one fragment is shown with the bundle.
            bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
            showTabFragment(R.id.tab_menu_home, categoryIntent);
        }
    }

    /**
     * Opens the My tab with both launchType and launchUrl as fragment arguments.
     */
    public void moveFragmentTourReserveDetail(String launchType, String launchUrl) {
        Bundle categoryIntent = new Bundle();
        categoryIntent.putString("launchType", launchType);
        categoryIntent.putString("launchUrl", launchUrl);
        bottomTabBar.getMenu().findItem(R.id.tab_menu_my).setChecked(true);
        showTabFragment(R.id.tab_menu_my, categoryIntent);

    }

    public void moveTourHome() {
        Bundle categoryIntent = new Bundle();
        // Opens home with the DRTOUR category type as launchType.
        categoryIntent.putString("launchType", CATEGORY.TYPE.DRTOUR.getType());
        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        showTabFragment(R.id.tab_menu_home, categoryIntent);
    }

    public void paycoLogout() {
        logout();
    }

    /**
     * 운동부 (스포츠팀) 로그인 화면으로 이동
     * @param isFirst {@code true}일 경우 확인 다이얼로그를 먼저 표시
     */
    public void startSportsClubLogin(boolean isFirst) {
        // isFirst true asks for confirmation first; the confirm button leads to
        // directLogout(false) instead of opening the login screen directly.
        if (isFirst) {
            showConfirmDialogForSportsClubLogin();
        } else {
            launchSportsClubLoginActivity();
        }
    }

    private void requestNotificationPermission() {
        // Asks only when the permission is not yet granted, so no callback arrives when it already
        // is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, notificationPermissions, REQUEST_CODE_PUSH_PERMISSION);
    }

    @Override
    public void replaceHomeFragment() {
        // Each tap on the active bar rebuilds that tab's fragment through showTabFragment with no
        // arguments.
        if (TLApplication.getInstance().isSportsClubMember()) {
            sportsClubBottomTabBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    showTabFragment(item.getItemId(), null);
                    return true;
                }
            });
        }else {
            bottomTabBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    showTabFragment(item.getItemId(), null);
                    return true;
                }
            });
        }

        // This must follow the listener setup: setSelectedItemId in updateTabBarVisibility
        // dispatches to the listener, and that dispatch is what shows the home fragment.
        updateTabBarVisibility();
    }

    private void updateTabBarVisibility() {
        if (TLApplication.getInstance().isSportsClubMember()) {
            bottomTabBar.setVisibility(View.GONE);
            sportsClubBottomTabBar.setVisibility(View.VISIBLE);
            // home tab 을 선택상태로 활성화
            sportsClubBottomTabBar.setSelectedItemId(R.id.tab_menu_home);
        } else {
            sportsClubBottomTabBar.setVisibility(View.GONE);
            bottomTabBar.setVisibility(View.VISIBLE);
            // home tab 을 선택상태로 활성화
            bottomTabBar.setSelectedItemId(R.id.tab_menu_home);
        }
    }

    /**
     * Uses the 9008 request code, whose result onActivityResult ignores;
     * launchLiftSleepAccountActivity does the same through newIntent.
     */
    private void launchLiftSleepAccountForResult() {
        Intent intent = new Intent(this, LiftSleepAccountActivity.class);
        startActivityForResult(intent, 9008);
    }

    public void moveSportsClubGameList(String categoryId, String teamId) {
        Bundle categoryIntent = new Bundle();
        categoryIntent.putString("categoryId", categoryId);
        categoryIntent.putString("teamId", teamId);
        // Team and category ids go to the home fragment as arguments; only the general bar's home
        // item is checked.
        bottomTabBar.getMenu().findItem(R.id.tab_menu_home).setChecked(true);
        showTabFragment(R.id.tab_menu_home, categoryIntent);
    }

    /**
     * The argument must be a TicketLinkMainContract.Presenter, or the cast throws
     * ClassCastException.
     */
    public void setPresenter(Object presenter) {
        this.setPresenter( ((TicketLinkMainContract.Presenter) presenter));
    }

    public void setPresenter(TicketLinkMainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Double back press to exit. The first press records the time and shows a toast. If the gap
     * returned by calcurateBetweenDate is, say, 2500, then 2500 < 4000 and the activity finishes.
     * A gap of 5000 starts a new window with a new toast.
     */
    public void exitApplicationProcess() {
        if (lastBackPressedTime == null) {
            this.lastBackPressedTime = new Date();
            showToastMessage(getString(R.string.exit_app));
        } else {
            // The long result is narrowed to int, and the stored time is cleared before the branch
            // so either outcome starts from a fresh state.
            int backTimeDiff = (int) DateTimeUtil.calcurateBetweenDate(lastBackPressedTime, new Date());
            lastBackPressedTime = null;
            if (backTimeDiff < 4000) {
                exitApplication();
            } else {
                this.lastBackPressedTime = new Date();
                showToastMessage(getString(R.string.exit_app));
            }
        }
    }

    public void launchPaycoLoginActivity() {
        Intent loginActivity = LoginActivity.newIntent(this);
        // Shares request code 9001 with the sports-club login, so both are handled by the same
        // 9001 branches.
        startActivityForResult(loginActivity, 9001);
    }

    @Override
    public void launchSportsClubLoginActivity() {
        Intent intent = SportsTeamLoginActivity.newIntent(this);
        startActivityForResult(intent, 9001);
    }

    @Override
    public void exitApplication() {
        // Only finishes this activity.
        finish();
    }

    public void openChromeCustomTab(String Url) {
        presenter.openChromeCustomTab(Url);
    }

    public void requestPushRead(String push_id) {
        presenter.requestPushRead(push_id);
    }

    @Override
    public void launchLiftSleepAccountActivity() {
        Intent intent = LiftSleepAccountActivity.newIntent(this);
        startActivityForResult(intent, 9008);
    }

    @Override
    public void launchMainFlashBanner(MainFlashBanner banner) {
        // Both link type and URL must be non-null. "NEW" opens a custom tab, "CURRENT" goes
        // through InternalSchemeManager, an empty URL is ignored, and any other link type does
        // nothing.
        String linkType = banner.getLinkUrlType();
        String url = banner.getBannerLinkUrl();

        if (linkType.equals("NEW")) {
            if (url.length() > 0) {
                openChromeCustomTab(banner.getBannerLinkUrl());
            }
        } else if (linkType.equals("CURRENT")) {
            if (url.length() > 0) {
                InternalSchemeManager.launchTargetActivity(this, url);
            }
        }
    }

    public void sportsClubLogout() {
        // Preferences are cleared and request headers refreshed before the tab bar is rebuilt, so
        // the membership check in replaceHomeFragment sees the cleared state. The base
        // clearLoginSession is called directly, so this class's override does not show home again
        // or register the guest token here.
        CommonPreference.clearPrefereces();
        updateRequestHeaders();
        replaceHomeFragment();
        super.clearLoginSession();
    }

    public void responseSuccessMemberDetail(Member member) {
        TLApplication.getInstance().setMember(member);
    }

    @Override
    public void onDirectLogout(boolean isOsChange) {
        // After the base logout, this variant always opens the sports-club login screen.
        super.onDirectLogout(isOsChange);
        launchSportsClubLoginActivity();
    }

    @Override
    public void onDirectLogout() {
        super.onDirectLogout();
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // For 9001, a successful login rebuilds the tab bar only for sports-club members, and the
        // sleep-account code opens the lift screen. For 2001 (withdrawal), success leads to
        // logoutAndFinish.
        TLLog.d("TicketlinkHomeActivity", String.format(Locale.getDefault(), "executeAfterLogin. requestCode[%d], resultCode[%d]", requestCode, resultCode));

        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {

                if (TLApplication.getInstance().isSportsClubMember()) {
                    replaceHomeFragment();
                }
            } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                launchLiftSleepAccountForResult();
            }
        }

        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                logoutAndFinish();
            }
        }
    }

    @Override
    public void showAlertDialogWithForceExit(String message) {
        // Posted to the UI thread so callers off the main thread can use it; the message travels
        // to RootingDetectActivity as the "message" extra.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent rootingDetectionIntent = RootingDetectActivity.newIntent(TicketlinkCoexMainActivity.this);
                rootingDetectionIntent.putExtra("message", message);
                startActivity(rootingDetectionIntent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PUSH_PERMISSION) {
            // The permission state is read again instead of grantResults. A denial leaves the
            // push-use value as it was.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                TLApplication.getInstance().setAppPushUse("Y");
        }
    }

    @Override
    public void showConfirmDialogForSportsClubLogin() {
        TLAlertDialogFragment.showConfirmDialog(
                getSupportFragmentManager(),
                "",
                this.getResources().getString(R.string.into_sports_club_login),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        directLogout(false);
                    }
                }, true
        );
    }

    //************************************************************************
    // Public Methods
    //************************************************************************

    /**
     * @param message 사용자에게 표시할 메세지
     */
    public void showAlertDialog(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
    }

    /**
     * @param message 사용자에게 표시할 메세지
     */
    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showProgressDialog() {
        // Repeated calls while a dialog exists do nothing; a new dialog is shown only when the
        // activity is not finishing.
        if (this.progressDialog == null) {
            this.progressDialog = new LottieProgressDialog(this);
            if (!this.progressDialog.isShowing() && !this.isFinishing()) {
                this.progressDialog.show();
            }
        }
    }
    @Override
    public void dismissProgressDialog() {
        // With no dialog this returns at once. Errors from dismiss are swallowed, and the field
        // ends as null in every path.
        if (this.progressDialog == null) return;
        if (this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                this.progressDialog = null;
            }
        }
        this.progressDialog = null;
    }
    public void showWithdrawActivity() {
        // Logged-out users get no feedback. Logged-in users without member details get an alert.
        // Otherwise withdrawal starts under 2001, whose success executeAfterLogin turns into
        // logoutAndFinish.
        if (!TLApplication.getInstance().isLoggedIn()) {
            return;
        }
        /* 회원 정보가 없을 경우 안내 메세지 표시 */
        if (TLApplication.getInstance().getMember() == null) {
            TLAlertDialogFragment.showAlertDialog(this, "", getString(R.string.setting_with_draw_non_ticketlink_member_message));
            return;
        }
        Intent intent = WithdrawalActivity.newIntent(this);
        startActivityForResult(intent, 2001);
    }
}
