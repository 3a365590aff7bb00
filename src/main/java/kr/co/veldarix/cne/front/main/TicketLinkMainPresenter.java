/*
 * Runs the main screen's logic for a view that must also be a BaseActivity, which it reaches both
 * as the view contract and as a Context. The constructor takes the shared DataManager from the
 * application and binds the custom tabs service; onDestroy undoes both and unregisters the network
 * receiver if one was set up. On startup the flash banner request ends in
 * view.replaceHomeFragment() on every path it takes: directly, after a failed or empty response,
 * or after the banner dialog fades out or is closed with back. The class also handles activity
 * results, exit on a second back press, and setup of the perftestAPI and ToastLog modules.
 */
package kr.co.veldarix.cne.front.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.reflect.TypeToken;
import com.nhnent.perftest.perftestAPI;
import com.pridalio.android.logncrash.ToastLog;

import java.lang.reflect.Type;
import java.util.Date;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.AppGuardDetector;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.NetworkStatusDetectReceiver;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.MainFlashBanner;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.util.SystemUtil;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class TicketLinkMainPresenter implements TicketLinkMainContract.Presenter {
    /**
     * Null means no back press is waiting for a second one; exitApplicationProcess sets and clears
     * it.
     */
    private Date backPressedDate;
    /**
     * Written only when request code 9011 returns RESULT_OK.
     */
    private String postCalledActivityName;
    /**
     * Kept in a field so that the key listener and the delayed runnable can dismiss the same
     * dialog.
     */
    private Dialog flashBannerDialog;
    /**
     * Stays null until setupNetworkStatusDetectReceiver runs, so onDestroy unregisters only a
     * receiver that was registered.
     */
    private NetworkStatusDetectReceiver networkStatusReceiver;
    protected final Context activity;
    private TicketLinkMainContract.View view;
    /**
     * Set to null in onDestroy; requestMainFlashBanner checks for null so it sends no request
     * after that.
     */
    protected DataManager dataManager;
    private ChromeCustomTabHelper chromeCustomTabHelper;

    TicketLinkMainPresenter(TicketLinkMainContract.View view) {
        this.view = view;
        // The cast throws ClassCastException if the view is not a BaseActivity, so only activities
        // can build this presenter.
        activity = (BaseActivity) view;
        dataManager = TLApplication.getInstance().getDataManager();
        chromeCustomTabHelper = new ChromeCustomTabHelper();
        // Paired with the unbind in onDestroy; openChromeCustomTab takes its session from this
        // helper.
        chromeCustomTabHelper.bindChromeCustomTabsService(activity);
    }

    @Override
    public void onResume() {
        // A member object left behind after the login state is lost is dropped, together with the
        // stored preferences, so stale member data is not reused.
        if (TLApplication.getInstance().isLoggedIn() == false) {
            if (TLApplication.getInstance().getMember() != null) {
                TLApplication.getInstance().setMember(null);
                CommonPreference.clearPrefereces();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        dataManager = null;
        backPressedDate = null;

        if (networkStatusReceiver != null) {
            activity.unregisterReceiver(networkStatusReceiver);
        }

        chromeCustomTabHelper.unbindChromeCustomTabsService(activity);

        // Sports club members keep their preferences past destroy only when sports team auto login
        // is on.
        if (TLApplication.getInstance().isSportsClubMember()) {
            if (!CommonPreference.getSportsTeamAutoLogin()) {
                // 스포츠 구단 자동 로그인 설정이 해제 되어 있다면 환경 설정 초기화.
                CommonPreference.clearPrefereces();
            }
        }
    }

    /**
     * 팝업 배너를 요청한다. 클럽 회원인 경우 요청하지 않는다.
     */
    @Override
    public void requestMainFlashBanner() {
        // Club members get the home fragment at once, with no network call.
        if (TLApplication.getInstance().isSportsClubMember()) {
            view.replaceHomeFragment();
            return;
        }

        // After onDestroy this returns without switching to the home fragment.
        if (dataManager == null) return;

        // The anonymous TypeToken subclass keeps the generic type, so the response is parsed as
        // JsonResponseBase<MainFlashBanner>.
        Type responseJsonType = new TypeToken<JsonResponseBase<MainFlashBanner>>() {}.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MAIN_FLASH_BANNER.getUrl(), responseJsonType, new DefaultApiRequestListenerImpl<JsonResponseBase<MainFlashBanner>>((BaseActivity) view) {
            @Override
            public void onResponse(JsonResponseBase<MainFlashBanner> response) {
                // Only a successful result that carries data shows the banner; a success without
                // data or any failed result goes straight to home.
                if (response.getResult().isSuccess()) {
                    if (response.getData() == null) {
                        view.replaceHomeFragment();
                    } else {
                        showMainFlashBanner(response.getData());
                    }
                } else {
                    view.replaceHomeFragment();
                }
            }
        });
    }

    /**
     * 팝업 배너를 보여준다.
     */
    private void showMainFlashBanner(final MainFlashBanner banner) {
        String bannerImgUrl = banner.getBannerImgUrl();

        // Full-window dialog with no title and a white background; the white is swapped for
        // transparent once the fade-out begins.
        flashBannerDialog = new Dialog(activity, R.style.TicketLink);
        flashBannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flashBannerDialog.setContentView(R.layout.main_flash_banner);
        flashBannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        flashBannerDialog.getWindow().getAttributes().windowAnimations = R.anim.fade_in;

        final ImageView imageView = (ImageView) flashBannerDialog.findViewById(R.id.main_flash_img);
        imageView.bringToFront();
        Animation firstAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        imageView.startAnimation(firstAnim);
        // The fade-in starts before the image is loaded, so the image can appear partway through
        // the animation or after it.
        dataManager.displayImage(bannerImgUrl, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified reference is needed because the onClick parameter named view hides
                // the presenter's view field.
                TicketLinkMainPresenter.this.view.launchMainFlashBanner(banner);
            }
        });

        flashBannerDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the banner and moves on to home; returning true for every key
                // means the dialog never applies its own key handling, including cancel on back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    flashBannerDialog.dismiss();
                    view.replaceHomeFragment();
                }

                return true;
            }
        });

        flashBannerDialog.show();

        // After 2000 ms the image fades out and, when that animation ends, the dialog closes and
        // home is shown, so the banner stays up for about two seconds plus the fade times.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Animation secAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                imageView.startAnimation(secAnim);
                flashBannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                secAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flashBannerDialog.dismiss();
                        view.replaceHomeFragment();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 2000);
    }

    @Override
    public void resultForActivity(int requestCode, int resultCode, Intent data) {
        // Codes 9001 to 9003 share one handling: only the sleep account result code opens the
        // screen that lifts the sleep state, and every other result is ignored.
        switch (requestCode) {
            case 9001:
            case 9002:
            case 9003:
                if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
                    //  별도 처리 없음
                } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    view.launchLiftSleepAccountActivity();
                }
                break;
            // Any result other than RESULT_OK, including a plain cancel, logs the user out.
            case 9008:
                //  결과가 성공이 아니면 로그아웃 처리.
                if (resultCode != Activity.RESULT_OK) {
                    BaseActivity baseActivity = ((BaseActivity)view);
                    baseActivity.directLogout(false);
                }
                break;
            case 9011:
                if (resultCode == Activity.RESULT_OK) {
                    // data must be non-null when the result is RESULT_OK, because getStringExtra
                    // is called on it without a check.
                    postCalledActivityName = data.getStringExtra("postCalledActivityName");
                }
                break;
        }
    }

    @Override
    public void setupNetworkStatusDetectReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusReceiver = new NetworkStatusDetectReceiver();
        // The receiver listens for CONNECTIVITY_ACTION broadcasts until onDestroy unregisters it.
        activity.registerReceiver(networkStatusReceiver, filter);
    }

    @Override
    public void exitApplicationProcess() {
        // The first back press only stores its time and shows the exit toast; for example, a
        // second press with a difference of 1500 exits, while one with 5000 starts a new window
        // and shows the toast again.
        if (backPressedDate == null) {
            backPressedDate = new Date();
            view.showToastMessage(activity.getString(R.string.exit_app));
        } else {
            // The difference is cast to int and compared against 4000, in the units that
            // calcurateBetweenDate returns.
            int difference = (int) DateTimeUtil.calcurateBetweenDate(backPressedDate, new Date());
            // Cleared before the comparison, so a late press never counts toward a later one.
            backPressedDate = null;

            if (difference < 4000) {
                view.exitApplication();
            } else {
                backPressedDate = new Date();
                view.showToastMessage(activity.getString(R.string.exit_app));
            }
        }
    }

    /**
     * App Guard 초기화를 하고, Perf 이벤트 리스너(App Guard Listener)를 등록한다.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void initializeAppGuard() {
        // The listener is set before the perftestAPI calls, which pass AppGuardDetector's class
        // path and the method name appGuardCallback; both callbacks end in an alert that forces
        // the app to exit.
        AppGuardDetector.getInstance().setListener(new AppGuardDetector.AppGuardDetectListener() {
            @Override
            public void onRootingDevice() {
                String errorMessage = activity.getString(R.string.error_rooting_device);
                view.showAlertDialogWithForceExit(errorMessage);
            }

            @Override
            public void onInvalidSignedKey() {
                String errorMessage = activity.getString(R.string.error_invalid_signed_key);
                view.showAlertDialogWithForceExit(errorMessage);
            }
        });

        // A failure here is only logged, and the screen keeps running.
        try {
            perftestAPI.p();
            perftestAPI.o("kr/co/veldarix/cne/common/log/AppGuardDetector", "appGuardCallback", false);
        } catch (Exception e) {
            Log.e("TicketLinkMainPresenter", "TicketLinkMainPresenter#initializeAppGuard: " + e.getMessage());
        }
    }

    /**
     * 외부 모듈 관련 초기화를 한다.
     * 1. PerfTest
     * 2. Toast Log, Toast Crash
     */
    @SuppressLint("LongLogTag")
    @Override
    public void initializeNEModules(boolean appGuardInitialized, boolean toastLogInitialized) {
        String appVersion = SystemUtil.getCurrentVersionName();

        // An empty string is passed to both modules when no member is logged in.
        String memberId = "";
        Member member = TLApplication.getInstance().getMember();
        if (member != null) {
            memberId = member.getMemberId();
        }

        //  Perf test를 초기화한다.
        if (appGuardInitialized) {
            String perfTestKey = activity.getResources().getString(R.string.perf_test_key);
            String appGuardAppName = activity.getResources().getString(R.string.app_guard_app_name);

            // Runs only when appGuardInitialized is true; a failure is logged at info level and
            // does not stop the ToastLog setup below.
            try {
                perftestAPI.j(perfTestKey, memberId, appGuardAppName, appVersion, activity.getApplicationContext());
            } catch (Exception e) {
                Log.i("TicketLinkMainPresenter", "Can't initialize PERF_TEST - App Guard");
            }
        }

        //  Toast log & Toast crash를 초기화 한다.
        if (toastLogInitialized) {
            String serverUrl = activity.getResources().getString(R.string.toast_logncrash_url);
            String appKey = activity.getResources().getString(R.string.toast_logncrash_appkey);

            // The view is cast to TicketlinkMainActivity to get the Application, so this branch
            // requires that activity type; the boolean result is only logged.
            boolean result = ToastLog.initialize(((TicketlinkMainActivity)view).getApplication(), serverUrl, 0, appKey, appVersion, memberId);
            if (result) {
                TLLog.d("TicketLinkMainPresenter", "initialize 'toast log and crash'");
            } else {
                TLLog.d("TicketLinkMainPresenter", "can't initialize 'toast log and crash'");
            }
        }
    }

    /**
     * window focus가 변경될 시 perftestAPI에 알린다.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onWindowFocusChanged() {
        try {
            // Any exception is logged and swallowed, so a focus change never fails because of this
            // call.
            perftestAPI.c();
        } catch (Exception e) {
            Log.e("TicketLinkMainPresenter", "TicketLinkMainPresenter#onWindowFocusChanged - perftestAPI call error: " + e.getMessage());
        }
    }

    @Override
    public void requestPushRead(String pushId) {
        // The raw JsonResponseBase type is used because the response body is not read; a success
        // needs no action.
        Type responseJsonType = new TypeToken<JsonResponseBase>() {}.getType();
        // pushId replaces the {pushId} placeholder in the URL; String.replace throws
        // NullPointerException if pushId is null.
        dataManager.requestJson(API_URL.TICKETLINK_API.PUSH_READ.getUrl().replace("{pushId}", pushId), responseJsonType, new DefaultApiRequestListenerImpl<JsonResponseBase>((BaseActivity) view) {
            @Override
            public void onResponse(JsonResponseBase response) {
                if (response.getResult().isSuccess()) {
                    //  do nothing
                }
            }
        });
    }

    @Override
    public void openChromeCustomTab(String url) {
        // Parses the string and hands it to the Uri overload, so both entry points build the
        // intent the same way.
        openChromeCustomTab(Uri.parse(url));
    }

    @Override
    public void openChromeCustomTab(Uri uri) {
        // The intent is built on a session from the helper that was bound in the constructor.
        CustomTabsIntent customTabsIntent = UIUtil.generateCustomTabIntent(activity, chromeCustomTabHelper.occupyCustomTabsSession());
        ChromeCustomTabHelper.openChromeCustomTab(((BaseActivity)view), customTabsIntent, uri);
    }

    @Override
    public void startSportsClubLogin(boolean useConfirmDialog) {
        // The flag picks between asking the user first and opening the login screen directly.
        if (useConfirmDialog) {
            view.showConfirmDialogForSportsClubLogin();
        } else {
            view.launchSportsClubLoginActivity();
        }
    }
}
