package com.pridalio.android.paycoid.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.OnLoginListener;
import com.pridalio.android.paycoid.OnLogoutListener;
import com.pridalio.android.paycoid.OnMemberProfileListener;
import com.pridalio.android.paycoid.OnPreLogoutListener;
import com.pridalio.android.paycoid.OnViewLogoutListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.PaycoIdExtraResult;
import com.pridalio.android.paycoid.PaycoIdManagerConfiguration;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.task.MemberProfileTask;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.JsonUtils;

/**
 * PAYCO 아이디 로그인 인증을 위한 클래스 입니다.
 */
public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    /**
     * Static, so it is shared by every SessionManager instance. Only login() sets it and clean()
     * clears it after a login or join result has been delivered.
     */
    private static Activity callingActivity;
    private static PaycoIdManagerConfiguration paycoIdManagerConfiguration;

    /**
     * onActivityResult notifies the listeners kept here. Each entry point overwrites them, so only
     * the most recently registered listener receives a result.
     */
    public SessionStatusCallback sessionStatusCallback;

    public SessionManager() {
        sessionStatusCallback = new SessionStatusCallback();
    }

    /**
     * 호출한 Activity 참조를 초기화합니다.
     */
    private void clean() {
        callingActivity = null;
    }

    /**
     * 로그인 관련 사후 작업을 담당하는 메소드입니다.
     *
     * @param loginStatus 로그인 결과
     * @param activity 결과를 전달받은 Activity
     * @param failMessageKey 리소스 키
     */
    private void doPostActions(boolean loginStatus, Activity activity, int failMessageKey) {
        // On success, the result is read from PaycoIdInstance, so that state must already hold the
        // token when the activity result arrives. failMessageKey is not read on this branch.
        if (loginStatus) {
            PaycoIdExtraResult resultObject = new PaycoIdExtraResult();
            resultObject.setExtraInfo(JsonUtils.makeHashtableByJsonStr(PaycoIdInstance.getInstance().getExtraInfo()));
            resultObject.setAccessToken(PaycoIdInstance.getInstance().getAccessToken());
            resultObject.setExpiresIn(PaycoIdInstance.getInstance().getExpiresIn());
            resultObject.setRefreshToken(PaycoIdInstance.getInstance().getRefreshToken());
            sessionStatusCallback.loginListener.onLogin(resultObject);

        } else {
            // Extra info is reset to an empty string so that a failed attempt does not report
            // values left from an earlier session.
            PaycoIdInstance.getInstance().setExtraInfo("");

            // Fail
            sessionStatusCallback.loginListener.onFail(makePaycoIdError(activity, failMessageKey));
        }

        // Runs after every success or failure, so the static Activity reference is dropped once
        // the flow ends.
        clean();
    }

    /**
     * 로그인버튼을 통해 실행된 Activity 종료 대한 사후 작업 메소드입니다.
     */
    private void doPostActionsByCancel() {
        // Cancel
        sessionStatusCallback.loginListener.onCancel();

        // A cancel also ends the flow, so the Activity reference is dropped here as well.
        clean();
    }

    /**
     * Login에서 사용되는 리스너 Callback class입니다.
     *
     */
    public class SessionStatusCallback {
        OnLoginListener loginListener = null;
        OnPreLogoutListener preLogoutListener = null;
        OnViewLogoutListener viewLogoutListener = null;

        public void resetOnLoginListener() {
        }

        public void resetOnLogoutListener() {
        }

        public void resetOnPreLogoutListener() {
            preLogoutListener = null;
        }

        public void resetOnViewLogoutListener() {
            viewLogoutListener = null;
        }
    }

    /**
     * SessionManager가 사용되는 {@link Activity}를 관리하기 위한 메소드입니다.
     *
     * @return SessionManager가 호출되는 {@link Activity}
     */
    public static Activity getCallingActivity() {
        return callingActivity;
    }

    /**
     * Check listener and activity
     * @param activity calling activity
     * @param listener login listener
     */
    private void initCheckParams(Activity activity, OnLoginListener listener) {
        // These checks only log. A null listener skips the activity check, and callers carry on
        // with navigation in every case.
        if (listener == null) {
            Logger.e(TAG, "OnLoginListener can't be null.");
            return;
        }

        if (activity == null) {
            Logger.e(TAG, "You must initialize the PaycoIdManager instance with you current Activity");
        }
    }

    /**
     * 입력받은 에러 메시지 resource key로 PaycoIdError 객체를 생성합니다.
     *
     * @param messageKey 에러 메시지
     * @return PaycoIdError 객체
     */
    private PaycoIdError makePaycoIdError(Activity activity, int messageKey) {
        // The text is looked up in the language set in PaycoIdConfig, using the given activity as
        // context.
        return new PaycoIdError(AuthLocaleUtils.getStringLocaleLang(activity, PaycoIdConfig.getLangType(), messageKey));
    }

    /**
     * 아이디 찾기
     *
     * @param activity calling activity
     * @param extraInfo      추가 정보
     */
    public void findId(Activity activity, PaycoIdExtraInfo extraInfo, OnLoginListener loginListener) {
        // The listener is stored even when it is null, and it replaces any earlier login listener.
        initCheckParams(activity, loginListener);
        sessionStatusCallback.loginListener = loginListener;
        PaycoIdNavigator.goWebViewFindId(activity, extraInfo);
    }

    /**
     * 비밀번호 찾기
     *
     * @param activity calling activity
     * @param extraInfo      추가 정보
     */
    public void findPassword(Activity activity, PaycoIdExtraInfo extraInfo, OnLoginListener loginListener) {
        initCheckParams(activity, loginListener);
        sessionStatusCallback.loginListener = loginListener;
        PaycoIdNavigator.goWebViewFindPassword(activity, extraInfo);
    }

    /**
     * 인증을 위한 OAuth2 AccessToken을 반환합니다.
     *
     * @return If it is logged, it returns AccessToken. If not, it returns an empty ("") String..
     */
    public String getAccessToken() {
        // Returns an empty string instead of null when not logged in, so callers can test for
        // emptiness.
        if (PaycoIdInstance.getInstance().isLogin()) {
            return PaycoIdInstance.getInstance().getAccessToken();
        } else {
            return "";
        }
    }

    /**
     * 현재 접속된 사용자 아이디를 얻습니다.
     *
     * @return 로그인 아이디
     */
    public String getLoginId() {
        if (PaycoIdInstance.getInstance().isLogin()) {
            // Like getAccessToken, this returns an empty string when no session exists.
            return PaycoIdInstance.getInstance().getId();
        } else {
            return "";
        }
    }

    /**
     * PAYCO 회원 프로필 조회
     *
     * @param token           접근 토큰
     * @param fields          회원 프로필 항목 값들 (Optional 값)
     * @param callback        회원 프로필 조회 결과 callback
     */
    public void getMemberProfile(@NonNull String token,
                                 @Nullable String fields,
                                 @NonNull OnMemberProfileListener callback) {
        // The request goes to the API gateway base URL. The outcome is delivered only through
        // callback, because this method returns nothing.
        new MemberProfileTask(PaycoIdConfig.getClientId(), token, callback).execute(UrlManager.getApiGatewayBaseUrl());
    }

    /*
    * Login Session
    * */

    /**
     * 회원가입 웹 페이지를 실행합니다.
     *
     * @param activity Calling activity
     */
    public void join(Activity activity, PaycoIdExtraInfo extraInfo, OnLoginListener loginListener) {
        initCheckParams(activity, loginListener);
        sessionStatusCallback.loginListener = loginListener;
        // The join result comes back through onActivityResult under the JOIN request code, which
        // is handled together with LOGIN.
        PaycoIdNavigator.goWebViewJoin(activity, extraInfo);
    }

    /**
     * PAYCO 아이디로 로그인합니다. 간편 로그인 계정이 있는 경우 간편 로그인 화면이 표시되고
     * 없는 경우 PAYCO 아이디 웹 페이지를 사용해 로그인을 진행합니다.
     *
     * @param activity 로그인 버튼을 클릭한 Activity
     */
    public void login(Activity activity, PaycoIdExtraInfo extraInfo, OnLoginListener loginListener) {
        // Set before the checks, so getCallingActivity() returns this activity during the login
        // screens, even if it is null.
        callingActivity = activity;

        initCheckParams(activity, loginListener);
        sessionStatusCallback.loginListener = loginListener;

        // Simple login is chosen whenever any simple account is stored. Otherwise the web login
        // page is used.
        if (AccountHelper.isExistSimpleAccounts()) { // go to simple Login
            PaycoIdNavigator.goSimpleLogin(activity, extraInfo);
        } else { // go to webView login
            PaycoIdNavigator.goWebViewLogin(activity, extraInfo);
        }
    }

    /*
    * Logout Session
    * */

    /**
     * 로그아웃합니다.
     *
     * @param logoutListener 로그아웃 성공/실패에 사용될 리스너
     */
    public void logout(OnLogoutListener logoutListener) {
        // A null listener stops the call before any API request, because the outcome could not be
        // reported.
        if (logoutListener == null) {
            Logger.e(TAG, "OnLogoutListener can't be null");
            return;
        }

        PaycoIdInstance.getInstance().logoutByApi(logoutListener);
    }

    /**
     * 간편 로그아웃을 합니다.
     *
     * @param logoutListener 로그아웃 성공/실패에 사용될 리스너
     */
    public void logoutByEasy(OnLogoutListener logoutListener) {
        if (logoutListener == null) {
            Logger.e(TAG, "OnLogoutListener can't be null");
            return;
        }

        PaycoIdInstance.getInstance().logoutByEasy(logoutListener);
    }


    /**
     * 인증 프로세스 수행 결과를 콜백 받습니다.
     *
     * @param activity    the {@link Activity} which is callback from
     * @param requestCode The request code of original request.
     * @param resultCode  The result code.
     * @param data        The data from authorize method.
     * @return always true
     */
    public boolean onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Any exception from a listener or from resource lookup is logged and swallowed. True is
        // returned in every case, so the return value says nothing about whether a listener ran.
        try {
            Logger.i(TAG, "SessionManager onActivityResult():requestCode=" + requestCode + "|resultCode=" + resultCode);

            // LOGIN and JOIN share one handler. Only the fail result code decides which message is
            // shown.
            if (requestCode == AuthCallbackRequestCodeOffset.LOGIN.toRequestCode() || requestCode == AuthCallbackRequestCodeOffset.JOIN.toRequestCode()) {
                if (resultCode == Activity.RESULT_CANCELED) { // cancel
                    doPostActionsByCancel();

                } else if (resultCode == Activity.RESULT_OK) { // success
                    // resultCode is passed only to fill the parameter. The success branch never
                    // uses it as a message key.
                    doPostActions(true, activity, resultCode);

                } else if (resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode()) { // fail
                    doPostActions(false, activity, R.string.com_pridalio_android_paycoid_auth_login_fail_msg);

                } else if (resultCode == AuthCallbackResultCodeOffset.JOIN_FAIL.toResultCode()) { // fail
                    doPostActions(false, activity, R.string.com_pridalio_android_paycoid_auth_join_fail_msg);
                }

            } else if (requestCode == AuthCallbackRequestCodeOffset.VIEW_LOGOUT.toRequestCode()) {
                // Result codes that match none of these branches are ignored, and no listener is
                // called.
                if (resultCode == Activity.RESULT_CANCELED) {
                    sessionStatusCallback.viewLogoutListener.onCancel();

                } else if (resultCode == AuthCallbackResultCodeOffset.VIEW_LOGOUT_SUCCESS.toResultCode()) {
                    sessionStatusCallback.viewLogoutListener.onLogout();

                } else if (resultCode == AuthCallbackResultCodeOffset.VIEW_LOGOUT_FAIL.toResultCode()) {
                    // The failure message is resolved with the activity that received the result.
                    sessionStatusCallback.viewLogoutListener.onFail(makePaycoIdError(activity, R.string.com_pridalio_android_paycoid_auth_logout_fail_msg));
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "SessionManager onActivityResult() error:" + e.getMessage(), e);
        }

        return true;
    }

    public void setPaycoIdManagerConfiguration(PaycoIdManagerConfiguration configuration) {
        paycoIdManagerConfiguration = configuration;
    }

    /**
     * 인앱 로그아웃을 합니다.
     *
     * @param activity 로그아웃 버튼을 클릭한 Activity
     * @param viewLogoutListener 로그아웃 성공/실패에 사용될 리스너
     * @param preLogoutListener 내부로그아웃 실행 이전에 실행시킬 명령 리스너. 별도의 명령이 없다면 null
     */
    public void viewLogout(Activity activity, OnViewLogoutListener viewLogoutListener, OnPreLogoutListener preLogoutListener) {
        // check listener
        if (viewLogoutListener == null) {
            // The checks run in this order: listener, activity, login state. Each one returns
            // before any listener is stored.
            Logger.e(TAG, "onViewLogoutListener can't be null");
            return;
        }

        // check activity
        if (activity == null) {
            Logger.e(TAG, "You must initialize the PaycoIdManager instance with you current Activity.");
            return;
        }

        // check login status
        if (PaycoIdInstance.getInstance().isLogin() == false) {
            Logger.e(TAG, "You are not logged in before calling viewLogout() method");
            return;
        }

        // A null preLogoutListener leaves any earlier one in place. Only resetOnPreLogoutListener
        // clears it.
        if (preLogoutListener != null) {
            sessionStatusCallback.preLogoutListener = preLogoutListener;
        }
        sessionStatusCallback.viewLogoutListener = viewLogoutListener;
        // The outcome arrives in onActivityResult under the VIEW_LOGOUT request code, and is
        // delivered to the listener stored above.
        PaycoIdNavigator.viewLogout(activity);
    }
}
