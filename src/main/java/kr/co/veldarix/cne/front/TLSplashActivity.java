/*
 * Runs the app's launch sequence and finally hands off to the main screen. onCreate checks runtime
 * permissions, either through a permission screen or directly, then polls a monitor endpoint;
 * unless that reports a user limit, startSplashFlow clears leftover theater and sports sessions
 * and either performs an SSO login from a deep link or fetches launching info. The launching
 * response is stored in launchingAos and read by a fixed chain of checks: server phase,
 * maintenance, app version, urgent notice, modal and login state. Member lookup, push consent and
 * push token registration follow, and the chain ends in waitAndProceed, which keeps the splash
 * visible for a minimum time before opening the main activity.
 */
package kr.co.veldarix.cne.front;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.push.CynoVioPush;
import com.cynovio.android.push.CynoVioPushAgreement;
import com.cynovio.android.push.PushResult;
import com.cynovio.android.push.RegisterTokenCallback;
import com.cynovio.android.push.TokenInfo;
import com.pridalio.android.paycologin.OnLogoutListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.PaycoLoginManager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.TLLaunching;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLMaintenanceDialogFragment;
import kr.co.veldarix.cne.common.widget.TLModalDialogFragment;
import kr.co.veldarix.cne.common.widget.TLProgressDialog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthMemberActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.permission.PermissionAgreeActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.PushAgreement;
import kr.co.veldarix.cne.model.ResponseBase;
import kr.co.veldarix.cne.model.launching.Launching;
import kr.co.veldarix.cne.model.launching.LaunchingAOS;
import kr.co.veldarix.cne.model.launching.Modal;
import kr.co.veldarix.cne.model.launching.UrgentNotice;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.cne.util.SystemUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * The launch chain moves forward only through callbacks (network responses, dialog buttons,
 * activity results), so a step runs only after the one before it has answered.
 */
public class TLSplashActivity extends BaseActivity {
    private static final String logTag = "TLSplashActivity";

    /**
     * Assigned in startSplashFlow; checkNetworkAndLaunch and checkMaintenance write to it, so
     * those must only run after startSplashFlow.
     */
    private TextView statusTextView;
    /**
     * Set only when the launching request succeeds; every check method from checkServerPhase
     * onward reads it without a null check, so none of them may be reached before that response
     * arrives.
     */
    private LaunchingAOS launchingAos;
    /**
     * Reset just before the launching request is sent; waitAndProceed measures elapsed time from
     * this moment.
     */
    private Date splashStartTime = new Date();

    /**
     * Compares the server's version code with the installed one; e.g. server 120 against installed
     * 118 shows the update dialog, while equal or lower values go straight on to the urgent notice
     * check.
     */
    private void checkAppVersion() {
        if (launchingAos.getUpdate().getVersionCode() > SystemUtil.getCurrentVersionCode()) {
            showUpdateDialog();
        } else {
            checkUrgentNotice();
        }
    }

    /**
     * The expected phase comes from a build resource, so a build configured for the real server
     * only continues if the launching state matches the real-phase string.
     */
    private void checkServerPhase() {
        boolean isReal = getResources().getBoolean(R.bool.isLncReal);
        String phase;

        if (isReal) {
            phase = getResources().getString(R.string.phaseReal);
        } else {
            phase = getResources().getString(R.string.phaseDev);
        }

        if (phase.equals(launchingAos.getState())) {
            checkMaintenance();
        } else {
            // On a mismatch the alert's only button finishes the activity, which ends the launch.
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getResources().getString(R.string.app_domain_not_match), finishClickListener, false);
        }
    }

    /**
     * If maintenance is on, the maintenance dialog is shown and the chain stops there, because the
     * dialog is given no callback.
     */
    private void checkMaintenance() {
        if (launchingAos.getMaintenance().isUseMaintenance()) {
            showMaintenanceDialog();
        } else {
            statusTextView.setText(getResources().getString(R.string.splash_check_version));
            checkAppVersion();
        }
    }

    /**
     * Picks one of three ways to finish: a launch that the helper recognises as SSO from the
     * intent proceeds directly, a logged-in member is fetched from the server first, and a guest
     * only registers a push token.
     */
    private void checkLoginState() {
        TLLog.d(logTag, "accessToken: " + (TLApplication.getInstance().getAccessToken() != null ? "(set)" : "(none)"));
        TLLog.d(logTag, "member: " + TLApplication.getInstance().getMember());

        if (AuthApiUtil.isSSOAuth(getIntent())) {
            waitAndProceed();
        } else if (TLApplication.getInstance().isLoggedIn()) {
            AuthApiUtil.requestMember(memberRequestListener);
        } else {
            // Guest registration uses member number 0 (sent as the guest user id), push consent on
            // and both advertisement consents off.
            registerPushToken(0, false, false, true);
        }
    }

    /**
     * Decides whether to show the launching modal; every branch that does not show it calls
     * checkLoginState, and a shown modal resumes the chain through modalDialogListener.
     */
    private void showModalIfNeeded() {
        Modal modal = launchingAos.getModal();
        if (modal.isUseModal()) {
            // modalId가 다른 경우
            if (modal.getModalId() != CommonPreference.getModalId()) {
                TLModalDialogFragment.show(getSupportFragmentManager(), modal.getModalId(), modal.getContentUrl(), modalDialogListener);
            }
            // 같은 modalId인 경우
            else {
                Date now = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(now);

                // '오늘하루보지않기' 체크 시간이 저장된 경우
                if (!CommonPreference.getModalPopupShowTime().isEmpty()) {
                    Date showTime = null;
                    try {
                        // A value that cannot be parsed falls back to the current date, which
                        // counts as the same day and therefore keeps the modal hidden.
                        showTime = DateTimeUtil.DATE_FORMAT_YYYYMMDD.parse(CommonPreference.getModalPopupShowTime());
                    } catch (ParseException e) {
                        showTime = new Date();
                    }
                    Calendar showCal = Calendar.getInstance();
                    showCal.setTime(showTime);

                    // 오늘날짜가 변경된 경우
                    if (cal.get(Calendar.YEAR) != showCal.get(Calendar.YEAR) || cal.get(Calendar.DAY_OF_YEAR) != showCal.get(Calendar.DAY_OF_YEAR)) {
                        TLModalDialogFragment.show(getSupportFragmentManager(), modal.getModalId(), modal.getContentUrl(), modalDialogListener);
                    } else {
                        checkLoginState();
                    }
                } else {
                    TLModalDialogFragment.show(getSupportFragmentManager(), modal.getModalId(), modal.getContentUrl(), modalDialogListener);
                }
            }
        } else {
            checkLoginState();
        }
    }

    /**
     * Schedules the main screen on a Handler of the current thread; postDelayed takes
     * milliseconds, so an elapsed value of 450 waits a further 750 and the splash lasts about 1200
     * ms in total.
     */
    private void proceedAfterDelay(int elapsedTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMainActivity();
            }
        }, 1200 - elapsedTime);
    }

    /**
     * Network availability is checked before the start time is reset, so an offline launch shows
     * the error view without touching splashStartTime.
     */
    private void checkNetworkAndLaunch() {
        statusTextView.setText(getResources().getString(R.string.splash_check_maintenance));
        if (isConnectedNetwork()) {
            splashStartTime = new Date();
            requestLaunchingInfo();
        } else {
            setErrorContentView(ResponseError.ErrorType.NEED_NETWORK_CONNECT);
        }
    }

    /**
     * The common exit of every branch; an elapsed 300 leads to a 900 delay, while 1500 is past the
     * 1200 threshold and opens the main screen at once.
     */
    private void waitAndProceed() {
        Date splashEndTime = new Date();
        int sec = (int) DateTimeUtil.calcurateBetweenDate(splashStartTime, splashEndTime);

        if (sec < 1200) {
            proceedAfterDelay(sec);
        } else {
            startMainActivity();
        }
    }

    /**
     * Used by the alerts for phase mismatch and launching failure, where the app cannot continue.
     */
    private final DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Serves both forced and optional updates: it opens the market URL from the launching info and
     * closes the splash, so the app is not used until it is restarted.
     */
    private final DialogInterface.OnClickListener marketUpdateListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchingAos.getUpdate().getMarketUrl())));
            finish();
        }
    };

    /**
     * Opens the member authentication screen; its result arrives in onActivityResult under request
     * code 9005.
     */
    private final DialogInterface.OnClickListener authMemberListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            Intent intent = AuthMemberActivity.newIntent(TLSplashActivity.this);
            startActivityForResult(intent, 9005);
        }
    };

    /**
     * Used for the dormant-account error; the lift screen's result comes back under 9008.
     */
    private final DialogInterface.OnClickListener liftSleepListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            startLiftSleepAccount();
        }
    };

    /**
     * Fallback for unrecognised member errors: after the alert the user continues to the main
     * screen anyway.
     */
    private final DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            waitAndProceed();
        }
    };

    /**
     * The choice is saved only when "not today" is ticked, so closing without it shows the modal
     * again on the next launch; either way the chain continues with the login check.
     */
    private final TLModalDialogFragment.TLModalDialogListener modalDialogListener = new TLModalDialogFragment.TLModalDialogListener() {
        @Override
        public void onCloseModalDialog(int modalId, boolean isTodayNotViewChecked) {
            if (isTodayNotViewChecked) {
                Date now = new Date();
                CommonPreference.setModalId(modalId);
                CommonPreference.setModalPopupShowTime(now.getTime());
            }
            checkLoginState();
        }
    };

    private void startLiftSleepAccount() {
        Intent intent = LiftSleepAccountActivity.newIntent(TLSplashActivity.this);
        startActivityForResult(intent, 9008);
    }

    /**
     * Chosen when the user declines an optional update; the chain resumes at the urgent notice as
     * if the version were current.
     */
    private final DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            checkUrgentNotice();
        }
    };

    /**
     * Used for withdrawal, blacklist and invalid-user errors, logging the user out after the
     * message is acknowledged.
     */
    private final DialogInterface.OnClickListener directLogoutListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface v, int which) {
            directLogout();
        }
    };

    /**
     * On success the member is stored, a login notification is posted with an empty handler (its
     * result is ignored), and push consent is requested using the member number.
     */
    private final DefaultApiRequestListenerImpl<JsonResponseBase<Member>> memberRequestListener = new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
        @Override
        public void onResponse(JsonResponseBase<Member> response) {
            if (response.getResult().isSuccess()) {
                TLApplication.getInstance().setMember(response.getData());

                AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(TLSplashActivity.this) {
                    @Override
                    public void onResponse(MemberLoginResult response) {
                    }
                });
                requestPushAgreement(response.getData().getMemberNo());
            } else {
                handleMemberError(response.getResult());
            }
        }
    };

    /**
     * Maps each member error code to one outcome: re-authenticate, immediate logout, lift
     * dormancy, proceed, connection-limit error view, logout after a message, or, for any other
     * code, proceed after a message.
     */
    private void handleMemberError(final ResponseBase result) {
        int errorCode = result.getCode();
        String errorMessage = result.getMessage();

        if (errorCode == RESPONSE_ERROR_CODE.INVALIDATE_AUTHENTICATION.getCode()) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, authMemberListener, false);
        } else if (errorCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
            directLogout();
        } else if (errorCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, liftSleepListener, false);
        } else if (errorCode == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
            // A member who still needs to agree to terms continues to the main screen with no push
            // token registration.
            waitAndProceed();
        } else if (errorCode == RESPONSE_ERROR_CODE.LIMIT_USER.getCode()) {
            setErrorContentView(ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT, result.getMessage());
        } else if (errorCode == RESPONSE_ERROR_CODE.FACILITY_WITHDRAWAL.getCode() || errorCode == RESPONSE_ERROR_CODE.BLACKLIST.getCode() || errorCode == RESPONSE_ERROR_CODE.INVALID_USER.getCode()) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, directLogoutListener, false);
        } else {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, proceedListener, false);
        }
    }

    /**
     * Logged-in sports club members skip the consent lookup and push registration entirely.
     */
    private void requestPushAgreement(final Integer memberNo) {
        // 로그인한 스포츠 클럽 회원인 경우에는 호출하지 않는다.
        if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isSportsClubMember()) {
            waitAndProceed();
        } else {
            Type type = new TypeToken<JsonResponseBase<PushAgreement>>() {
            }.getType();
            HashMap<String, String> queryParams = new HashMap<>();

            dataManager.requestJson(API_URL.TICKETLINK_API.PUSH_AGREEMENT.getUrl(), queryParams, HttpMethod.GET, "utf-8", type, new DefaultApiRequestListenerImpl<JsonResponseBase<PushAgreement>>(this) {
                @Override
                public void onResponse(JsonResponseBase<PushAgreement> response) {
                    if (response.getResult().isSuccess()) {
                        // Each consent flag counts as true only when the server returns exactly
                        // "Y"; any other value means no consent.
                        Boolean adAgreement = response.getData().getAdAgreement().equals("Y");
                        Boolean adDayAgreement = response.getData().getNightAdAgreement().equals("Y");
                        Boolean pushAgreement = response.getData().getNotificationAgreement().equals("Y");

                        // The night advertisement flag is passed as the third argument, which
                        // registerPushToken uses for night advertisements.
                        registerPushToken(memberNo, adAgreement, adDayAgreement, pushAgreement);
                    } else {
                        waitAndProceed();
                    }
                }
            });
        }
    }

    /**
     * For non-sports members, only positive theater and team ids are reset to -1. Sports members
     * keep their session only when auto-login is stored; otherwise preferences, the accessToken
     * and theaterNo headers and the application's theater values are all cleared.
     */
    private void clearSportsSession() {
        if (!TLApplication.getInstance().isSportsClubMember()) {
            if (TLApplication.getInstance().getTheaterNo() > 0) {
                TLApplication.getInstance().setTheaterNo(-1);
            }
            if (TLApplication.getInstance().getTeamId() > 0) {
                TLApplication.getInstance().setTeamId(-1);
            }
        } else {
            boolean autoLogin = CommonPreference.getSportsTeamAutoLogin();
            Map<String, String> headers = dataManager.getHeaders();

            if (!autoLogin) {
                CommonPreference.clearPrefereces();

                if (headers.containsKey("accessToken")) {
                    headers.remove("accessToken");
                    TLApplication.getInstance().setTheaterAccessToken("");
                }

                if (headers.containsKey("theaterNo")) {
                    headers.remove("theaterNo");
                    TLApplication.getInstance().setTheaterNo(-1);
                }

                // Cleared again regardless of which headers were present, so the application state
                // is reset even if the header map held neither key.
                TLApplication.getInstance().setTheaterAccessToken("");
                TLApplication.getInstance().setTheaterNo(-1);
            }

            // The header map is written back and the request headers refreshed for both the
            // auto-login and cleared cases.
            dataManager.setHeaders(headers);
            updateRequestHeaders();
        }
    }

    /**
     * Runs only for theater members and removes their theater number and access token from the
     * request headers and the application state.
     */
    private void clearTheaterSession() {
        if (TLApplication.getInstance().isTheaterMember()) {
            Map<String, String> headers = dataManager.getHeaders();
            // clear theaterNo
            if (headers.containsKey("theaterNo")) {
                headers.remove("theaterNo");
                TLApplication.getInstance().setTheaterNo(-1);
            }

            // clear accessToken
            if (headers.containsKey("accessToken")) {
                headers.remove("accessToken");
                TLApplication.getInstance().setTheaterAccessToken("");
            }

            // Ends with the token set to null and the number set to -1, whatever the header checks
            // above did.
            TLApplication.getInstance().setTheaterAccessToken(null);
            TLApplication.getInstance().setTheaterNo(-1);
        }
    }

    /**
     * After the base logout runs, the launch still ends on the main screen instead of stopping
     * here.
     */
    @Override
    public void onDirectLogout() {
        super.onDirectLogout();
        waitAndProceed();
    }

    /**
     * A forced update offers only the market button; an optional one also offers continueListener,
     * which skips the update.
     */
    private void showUpdateDialog() {
        boolean isForce = launchingAos.getUpdate().isForceUpdate();
        String message;

        if (isForce) {
            message = getResources().getString(R.string.application_update_2);
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, marketUpdateListener, false);
        } else {
            message = getResources().getString(R.string.application_update_1);
            TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", message, marketUpdateListener, continueListener, false);
        }
    }

    /**
     * A blank message from the server is replaced by the default maintenance text.
     */
    private void showMaintenanceDialog() {
        String msg = launchingAos.getMaintenance().getMaintenanceMessage();
        String message = msg.isEmpty() ? getResources().getString(R.string.maintenance_dialog_default_message) : msg;

        TLMaintenanceDialogFragment.showMaintenanceDialog(getSupportFragmentManager(), message);
    }

    /**
     * A notice is shown once per notice number: after it is acknowledged its number is stored, and
     * an equal stored number skips straight to the modal check.
     */
    private void checkUrgentNotice() {
        final UrgentNotice urgentNotice = launchingAos.getUrgentNotice();

        if (urgentNotice.isUseUrgentNotice()) {
            if (urgentNotice.getUrgentNoticeNo() != CommonPreference.getUrgentNoticeNo()) {
                showUrgentNotice(urgentNotice);
            } else {
                showModalIfNeeded();
            }
        } else {
            showModalIfNeeded();
        }
    }

    /**
     * The click handler moves on to the modal check before saving the notice number, and it opens
     * the notice URL only for notices marked for forced display.
     */
    private void showUrgentNotice(final UrgentNotice urgentNotice) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", urgentNotice.getUrgentNoticeMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                showModalIfNeeded();
                CommonPreference.setUrgentNoticeNo(urgentNotice.getUrgentNoticeNo());
                if (urgentNotice.isForceShowUrgentNotice()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urgentNotice.getUrgentNoticeUrl()));
                    startActivity(intent);
                }
            }
        }, false);
    }

    /**
     * The deep link data is forwarded to the main activity and saved on the application, and the
     * splash finishes so that it is not left in the back stack.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, TicketlinkMainActivity.class);
        TLLog.d(logTag, "inetnt data string:" + getIntent().getData());
        intent.setData(getIntent().getData());
        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        if (getIntent().getData() != null) {
            TLApplication.getInstance().setScheme(getIntent().getData());
        }
        finish();
    }

    /**
     * On a successful header the Android section is stored and advertising is switched on or off
     * before the phase check; any other header shows a generic error whose button closes the app.
     */
    private void requestLaunchingInfo() {
        dataManager.requestJson(TLLaunching.getLaunchingURL(), null, HttpMethod.GET, "utf-8", Launching.class, new DefaultApiRequestListenerImpl<Launching>(this, false) {
            @Override
            public void onResponse(Launching response) {
                if (response.getLaunchingHeader().isSuccessful()) {
                    launchingAos = response.getLaunchingBody().getLaunchingClient().getLaunchingAOS();

                    // A UI-test build always disables advertising, whatever the server sends.
                    if (getResources().getBoolean(R.bool.isUITest)) {
                        TLApplication.getInstance().setUseAdvertisement(false);
                    } else {
                        TLApplication.getInstance().setUseAdvertisement(launchingAos.isUseAd());
                    }

                    checkServerPhase();
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", "일시적인 오류가 발생했습니다.\n잠시 후 이용해 주세요.", finishClickListener, false);
                }
            }
        });
    }

    /**
     * A member number of 0 registers as "GUEST"; anything else uses the number as the user id.
     * Success saves the token in the "Token" preferences under "PushToken", failure is only
     * logged, and either way the launch continues through waitAndProceed.
     */
    private void registerPushToken(final Integer memberNo, final Boolean isAdAgree, final Boolean isAdNightAgree, final Boolean isPushAgree) {
        String userId = (memberNo == 0) ? "GUEST" : String.valueOf(memberNo);
        CynoVioSdk.setUserId(userId);

        CynoVioPush.registerToken(this, CynoVioPushAgreement.newBuilder(isPushAgree)
                        .setAllowAdvertisements(isAdAgree)
                        .setAllowNightAdvertisements(isAdNightAgree)
                        .build(),
                new RegisterTokenCallback() {
                    @Override
                    public void onRegister(@NonNull PushResult cynoVioPushResult, @Nullable TokenInfo tokenInfo) {
                        if (cynoVioPushResult.isSuccess()) {
                            SharedPreferences pref = getSharedPreferences("Token", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("PushToken", tokenInfo.getToken());
                            editor.apply();
                            Log.d("TLSplashActivity", "deviceToken =>" + tokenInfo.getToken());
                        } else {
                            Log.e("TLSplashActivity", "NHN Cloud PushToken Register Fail => [" + cynoVioPushResult.getCode() + "]" + cynoVioPushResult.getMessage());
                        }
                        waitAndProceed();
                    }
                });
    }

    /**
     * Routes results from the screens this activity starts; an OK result from authentication or
     * dormancy lift restarts the launch from the network check, while a cancel logs the user out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                checkNetworkAndLaunch();
            } else {
                logout();
            }
        } else if (requestCode == 9005) {
            if (resultCode == RESULT_OK) {
                checkNetworkAndLaunch();
            } else {
                logout();
            }
        } else if (requestCode == 9008) {
            if (resultCode == RESULT_OK) {
                checkNetworkAndLaunch();
            } else {
                directLogout();
            }
        } else if (requestCode == 3100) {
            if (resultCode == RESULT_OK) {
                Type type = new TypeToken<JsonResponseBase>() {
                }.getType();
                HashMap<String, String> queryParams = new HashMap<>();

                dataManager.requestJson(API_URL.TICKETLINK_MONITOR_API.MONITOR_CHECK.getUrl(), queryParams, HttpMethod.GET, "utf-8", type, new DefaultApiRequestListenerImpl<JsonResponseBase>(this) {
                    @Override
                    public void onResponse(JsonResponseBase response) {
                        if (response.getResult().getCode() == RESPONSE_ERROR_CODE.LIMIT_USER.getCode()) {
                            setErrorContentView(ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT, ((JsonResponseBase<String>) response).getResult().getMessage());
                        } else {
                            startSplashFlow();
                        }
                    }
                });
            } else {
                finish();
            }
        } else {
            checkNetworkAndLaunch();
        }
    }


    /**
     * The layout is set before checkPermissions, because startSplashFlow later looks up views in
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tl_slplash);
        checkPermissions();
    }

    /**
     * Below API 33 both phone-call and external-storage write permission are required; from API 33
     * only the phone-call permission is checked. If one is missing, the permission screen opens
     * with request code 3100; otherwise the monitor endpoint is polled and, unless it reports the
     * user limit, startSplashFlow runs.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = PermissionAgreeActivity.newIntent(this);
                startActivityForResult(intent, 3100);
            } else {
                Type type = new TypeToken<JsonResponseBase>() {
                }.getType();
                HashMap<String, String> queryParams = new HashMap<>();

                dataManager.requestJson(API_URL.TICKETLINK_MONITOR_API.MONITOR_CHECK.getUrl(), queryParams, HttpMethod.GET, "utf-8", type, new DefaultApiRequestListenerImpl<JsonResponseBase>(this) {
                    @Override
                    public void onResponse(JsonResponseBase response) {
                        if (response.getResult().getCode() == RESPONSE_ERROR_CODE.LIMIT_USER.getCode()) {
                            setErrorContentView(ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT, ((JsonResponseBase<String>) response).getResult().getMessage());
                        } else {
                            startSplashFlow();
                        }
                    }
                });
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = PermissionAgreeActivity.newIntent(this);
                startActivityForResult(intent, 3100);
            } else {
                Type type = new TypeToken<JsonResponseBase>() {
                }.getType();
                HashMap<String, String> queryParams = new HashMap<>();

                dataManager.requestJson(API_URL.TICKETLINK_MONITOR_API.MONITOR_CHECK.getUrl(), queryParams, HttpMethod.GET, "utf-8", type, new DefaultApiRequestListenerImpl<JsonResponseBase>(this) {
                    @Override
                    public void onResponse(JsonResponseBase response) {
                        if (response.getResult().getCode() == RESPONSE_ERROR_CODE.LIMIT_USER.getCode()) {
                            setErrorContentView(ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT, ((JsonResponseBase<String>) response).getResult().getMessage());
                        } else {
                            startSplashFlow();
                        }
                    }
                });
            }
        }
    }

    /**
     * SSO login from a deep link; all four query parameters are required and any missing one ends
     * the app after an alert.
     */
    protected void handleSchemeUri(Uri uri) {
        Log.e(logTag, "[scheme uri] " + uri.toString());

        final String partnerNo = uri.getQueryParameter("partnerNo");
        final String memberNo = uri.getQueryParameter("memberNo");
        final String tid = uri.getQueryParameter("tid");
        final String hashData = uri.getQueryParameter("hashdata");

        // A null or empty value in any of the four parameters takes this branch.
        if (StringUtil.isNullOrEmpty(memberNo) || StringUtil.isNullOrEmpty(partnerNo) || StringUtil.isNullOrEmpty(tid) || StringUtil.isNullOrEmpty(hashData)) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getString(R.string.invalidate_access_and_finish_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
        } else {
            AuthApiUtil authApiUtil = new AuthApiUtil();
            authApiUtil.loginBySSO(partnerNo, memberNo, tid, hashData, new DefaultApiRequestListenerImpl<JsonResponseBase<String>>(this) {
                @Override
                public void onResponse(JsonResponseBase<String> response) {
                    if (response.getResult().isSuccess()) {
                        // Saved in fields because ssoMemberListener reads them later; partnerNo is
                        // parsed with Integer.parseInt, so it must be a decimal integer.
                        theaterAccessToken = response.getData();
                        theaterNoText = partnerNo;

                        // 로그인 한 기존 회원이 아니면 바로 accessToken을 저장하고 SSO에서 받은 accessToken으로 회원 정보를 요청한다.
                        if (TLApplication.getInstance().isLoggedIn()) {
                            if (TLApplication.getInstance().isSportsClubMember() || TLApplication.getInstance().isTheaterMember()) {
                                CommonPreference.clearPrefereces();

                                TLApplication.getInstance().setTheaterAccessToken(theaterAccessToken);
                                TLApplication.getInstance().setTheaterNo(Integer.parseInt(theaterNoText));
                                TLApplication.getInstance().setSportsClubMember();
                                updateRequestHeaders();
                                AuthApiUtil.requestMember(ssoMemberListener);
                            } else {
                                PaycoLoginManager.getInstance().logout(new OnLogoutListener() {
                                    @Override
                                    public void onLogout() {
                                        CommonPreference.clearPrefereces();

                                        TLApplication.getInstance().setTheaterAccessToken(theaterAccessToken);
                                        TLApplication.getInstance().setTheaterNo(Integer.parseInt(theaterNoText));
                                        TLApplication.getInstance().setSportsClubMember();
                                        updateRequestHeaders();
                                        AuthApiUtil.requestMember(ssoMemberListener);
                                    }

                                    @Override
                                    public void onFail(PaycoLoginError error) {
                                        checkNetworkAndLaunch();
                                    }
                                });
                            }
                        } else {
                            TLApplication.getInstance().setTheaterAccessToken(theaterAccessToken);
                            TLApplication.getInstance().setTheaterNo(Integer.parseInt(theaterNoText));
                            TLApplication.getInstance().setSportsClubMember();
                            updateRequestHeaders();
                            AuthApiUtil.requestMember(ssoMemberListener);
                        }
                    } else {
                        // A failed SSO login clears preferences after the message and continues to
                        // the main screen.
                        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonPreference.clearPrefereces();
                                waitAndProceed();
                            }
                        }, false);
                    }
                }
            });
        }
    }

    /**
     * Clears stale sessions before any request is sent, colours the spinner, binds the status
     * view, and then selects the SSO path or the normal launch.
     */
    protected void startSplashFlow() {
        clearTheaterSession();
        clearSportsSession();

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.splashProgressBar);
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.tl_red), PorterDuff.Mode.SRC_IN);
        }

        statusTextView = (TextView) findViewById(R.id.statusTextView);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();

            if (uri != null) {
                String hashData = uri.getQueryParameter("hashdata");
                // Splash 에서는 Scheme 로 접근할때 hashData 외엔 응답하지 않도록 한다.
                if (!StringUtil.isNullOrEmpty(hashData)) {
                    handleSchemeUri(uri);
                } else {
                    checkNetworkAndLaunch();
                }
            } else {
                checkNetworkAndLaunch();
            }
        } else {
            checkNetworkAndLaunch();
        }
    }


    /**
     * Holds at most one progress dialog; a new one is created only after dismissProgressDialog has
     * reset the field to null.
     */
    protected TLProgressDialog progressDialog2;

    /**
     * Repeated calls while a dialog exists do nothing, and no dialog is shown once the activity is
     * finishing.
     */
    @Override
    public void showProgressDialog() {
        // only shows when no dialog has been created yet
        if (progressDialog2 == null) {
            progressDialog2 = new TLProgressDialog(TLSplashActivity.this);
            if (!progressDialog2.isShowing() && !isFinishing()) {
                progressDialog2.show();
            }
        }
    }

    /**
     * Always leaves the field null, so the next show call builds a fresh dialog; an exception
     * thrown while dismissing is swallowed.
     */
    @Override
    public void dismissProgressDialog() {
        if (progressDialog2 == null) return;
        if (progressDialog2.isShowing()) {
            try {
                progressDialog2.dismiss();
            } catch (Exception e) {
                progressDialog2 = null;
            }
        }
        progressDialog2 = null;
    }

    /**
     * Access token from the SSO response, kept for ssoMemberListener.
     */
    private String theaterAccessToken;

    /**
     * Partner number from the deep link as text; it is parsed into the theater number.
     */
    private String theaterNoText;

    /**
     * Completes the SSO login once the member lookup answers: a network error or a failed result
     * shows an alert that closes the app and reports the error, while success stores the session
     * and restarts the launch from the network check.
     */
    private final DefaultApiRequestListenerImpl<JsonResponseBase<Member>> ssoMemberListener = new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
        @Override
        public void onErrorResponse(ResponseError error) {
            // Headers are refreshed before the alert so later requests use the current application
            // state.
            updateRequestHeaders();

            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", "[" + error.getErrorType().toString() + "]" + "\n오류가 발생했습니다.\n잠시 후에 다시 시도해 주세요.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface v, int which) {
                    finish();
                }
            }, false);

            ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), error);
        }

        @Override
        public void onResponse(JsonResponseBase<Member> response) {
            if (response.getResult().isSuccess()) {
                TLApplication.getInstance().setTheaterAccessToken(theaterAccessToken);
                TLApplication.getInstance().setTheaterNo(Integer.parseInt(theaterNoText));
                TLApplication.getInstance().setSportsClubMember();
                TLApplication.getInstance().setMember(response.getData());
                // Auto-login is turned off, so on the next launch clearSportsSession wipes this
                // SSO session.
                CommonPreference.setSportsTeamAutoLogin(false);
                updateRequestHeaders();
                AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(TLSplashActivity.this) {
                    @Override
                    public void onResponse(MemberLoginResult response) {

                    }
                });

                // The usual launching checks still run after SSO, starting from the network check.
                checkNetworkAndLaunch();
            } else {
                // On failure the stored preferences are cleared and the headers refreshed before
                // the alert closes the app.
                CommonPreference.clearPrefereces();
                updateRequestHeaders();
                TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        finish();
                    }
                }, false);
                ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), response.getResult());
            }
        }
    };
}
