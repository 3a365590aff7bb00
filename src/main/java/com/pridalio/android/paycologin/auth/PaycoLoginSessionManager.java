/*
 * Drives login and sign-up for the host app. It first tries an explicit intent to an external app
 * through startActivityForResult, and opens the web view through PaycoLoginNavigator when no
 * activity answers the action or the attempt throws. The host must forward its onActivityResult
 * calls here. That method dispatches on request code and result code to one of several outcomes:
 * cancel, direct success, a forwarded failure, a one-time code to exchange for a token, a
 * terms-agreement provision token, or an environment mismatch alert. Every outcome reaches the
 * single listener that login or join stored in paycoLoginSessionStatusCallback, and login state
 * lives in the PaycoLoginInstance singleton, which the token exchange fills before the listener is
 * called.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.paycologin.Errors;
import com.pridalio.android.paycologin.OnLoginListener;
import com.pridalio.android.paycologin.OnLogoutListener;
import com.pridalio.android.paycoid.OnMemberProfileListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.PaycoLoginExtraResult;
import com.pridalio.android.paycologin.R;
import com.pridalio.android.paycologin.api.MemberApi;
import com.pridalio.android.paycoid.api.task.MemberProfileTask;
import com.pridalio.android.paycologin.env.UrlManager;
import com.pridalio.android.paycologin.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.model.provider.ThirdPartyInfo;
import com.pridalio.android.paycologin.model.user.ProvisionTokenInfo;
import com.pridalio.android.paycologin.model.user.Token;
import com.pridalio.android.paycologin.model.user.TokenResponse;
import com.pridalio.android.paycologin.util.AidUtils;
import com.pridalio.android.paycologin.util.AppInfoUtils;
import com.pridalio.android.paycologin.util.AuthLocaleUtils;
import com.pridalio.android.paycologin.util.JsonUtils;
import com.pridalio.android.paycologin.util.PaycoLoginLoggerUtils;
import com.pridalio.android.paycologin.util.PaycoLoginUtils;
import com.pridalio.android.paycologin.util.ProgressDialogHelper;
import com.pridalio.android.paycologin.util.StringUtils;
import com.pridalio.android.paycologin.util.UiThreadHelper;
import com.pridalio.android.paycologin.widget.PaycoLoginAlertDialogBuilder;

import java.io.IOException;

import org.json.JSONObject;

/**
 * @brief  PaycoLogin 세션 관리자
 * @deatil PaycoLogin 로그인/로그아웃 처리
 */
public class PaycoLoginSessionManager {
    
    private static final String TAG = PaycoLoginSessionManager.class.getSimpleName();
    
    /**
     * Extra key read from the result intent to get the environment the other app reports. Only
     * showAlertMismatchedEnvType reads it, and it fills the mismatch alert with that value.
     */
    private static final String PAYCO_ID_ENV_TYPE_KEY = "paycoIdEnvType";
    /**
     * Extra key under which both login and join send the name of PaycoLoginConfig's environment
     * enum to the other app. The mismatch alert shows the same name as the local side.
     */
    private static final String PAYCO_LOGIN_ENV_TYPE_KEY = "paycoLoginEnvType";
    
    // 사용자 로그인/로그아웃 결과를 받기 위한 콜백 처리 클래스
    public PaycoLoginSessionStatusCallback paycoLoginSessionStatusCallback;
    
    /**
     * @brief 사용자 로그인/로그아웃 결과를 받기 위한 콜백 처리 클래스
     */
    public class PaycoLoginSessionStatusCallback {

        /**
         * Set by every login or join call and read by every cancel, success and failure path in
         * this class, none of which checks it for null. A result must therefore only arrive after
         * a login or join on this same manager has stored a listener.
         */
        OnLoginListener loginListener;
        /**
         * logout hands its listener straight to PaycoLoginInstance.logoutByApi, so this class
         * itself never assigns this field.
         */
        OnLogoutListener logoutListener;

        public PaycoLoginSessionStatusCallback() {
            loginListener = null;
            logoutListener = null;
        }
        
        /**
         * @brief 로그인 결과 콜백 리스너 리셋
         */
        public void resetOnLoginListener() {
            // After a reset, any result delivered through doPostActions,
            // doPostActionsByIssuedToken, doPostActionsByCancel or emitFail would dereference
            // null. Reset only when no login or join is waiting for a result.
            loginListener = null;
        }
        
        /**
         * @brief 로그아웃 결과 콜백 리스너 리셋
         */
        public void resetOnLogoutListener() {
            // Only clears the field. Logout results are not routed through this holder by logout
            // in this class.
            logoutListener = null;
        }
    }

    public PaycoLoginSessionManager() {
        // Each manager owns exactly one holder. A later login or join overwrites the earlier
        // listener, so only the most recent caller hears the outcome.
        paycoLoginSessionStatusCallback = new PaycoLoginSessionStatusCallback();
    }

    /**
     * @brief 서버에 회원 로그아웃을 요청
     * @param logoutListener 로그아웃 결과 콜백 리스너
     */
    public void logout(@Nullable OnLogoutListener logoutListener) {
        // A null listener is logged and the call ends here, so no logout request is sent at all.
        if (logoutListener == null) {
            Logger.e(TAG, "OnLogoutListener can't be null");
            return;
        }
        
        // Both the session state and the server logout request live in the singleton. This manager
        // keeps no session data of its own.
        PaycoLoginInstance paycoLoginInstance = PaycoLoginInstance.getInstance();
        paycoLoginInstance.logoutByApi(logoutListener);
    }

    /**
     * @brief 회원 사용자 access_token 값을 반환
     * @detail 서버에 회원 로그인 후 완전하게 access_token 값을 획득한 시점 부터 사용할 수 있음.
     */
    public String getAccessToken() {
        // Stays the returned value when the singleton reports no login, so callers get an empty
        // string rather than null before login completes.
        String accessToken = "";

        if (PaycoLoginInstance.getInstance().isLogin()) {
            accessToken = PaycoLoginInstance.getInstance().getAccessToken();
        }

        return accessToken;
    }

    /**
     * @brief 매개변수 유효성 검사
     * @param activity 해당 함수가 호출된 현재 화면의 액티비티 객체
     * @param loginListener 로그인 결과를 전달할 OnLoginListener 인터페이스 형 객체
     */
    private void initCheckParams(Activity activity, 
    		                     OnLoginListener loginListener) {
        if (loginListener == null) {
            Logger.e(TAG, "OnLoginListener can't be null.");
            return;
        }
        
        if (activity == null) {
            Logger.e(TAG, "You must initialize the PaycoIdManager instance with you current Activity");
            return;
        }
    }
    
    /** 
     * @brief 로그인을 시작
     * @param activity 해당 함수가 호출된 현재 화면의 액티비티 객체
     * @param loginListener 로그인 결과를 전달할 OnLoginListener 인터페이스 형 객체
     */
    public void login(Activity activity, 
    		          final OnLoginListener loginListener) {
        // The listener is stored before either route is chosen, so results arriving later in
        // onActivityResult find it in place whichever route runs.
        initCheckParams(activity, loginListener);
        paycoLoginSessionStatusCallback.loginListener = loginListener;
        
        try {
            // The app route is taken only when some activity declares this action. Otherwise, or
            // if building or starting the intent throws, control falls through to the web-view
            // login.
            if (AppInfoUtils.isExistIntentFilter(activity, "com.nhnent.payapp.action.AUTH_LOGIN")) {
                Intent intent = new Intent();

                // The one-time success branch of onActivityResult expects clientId,
                // clientPackageName and appName echoed back. hasLoginResultParametersError then
                // compares them with these same configuration sources, so changing what is sent
                // here affects that check.
                intent.putExtra("serviceProviderCode",
                                PaycoLoginConfig.getServiceProviderCode());
                intent.putExtra("clientId",
                                PaycoLoginConfig.getClientId());
                intent.putExtra("clientPackageName",
                                AppInfoUtils.getCurrentAppPackageName());
                intent.putExtra("appName",
                                PaycoLoginConfig.getAppName());
                intent.putExtra("paycoLoginSdkVersion",
                                "1.5.15");
                intent.putExtra("langCode",
                                PaycoLoginConfig.getLangType().getCode());
                intent.putExtra(PAYCO_LOGIN_ENV_TYPE_KEY,
                                PaycoLoginConfig.getEnvType().name());
                // setPackage makes the intent explicit, so only that package can receive the
                // request and not any app that merely declares the same action.
                intent.setPackage("com.nhnent.payapp");
                intent.setAction("com.nhnent.payapp.action.AUTH_LOGIN");
                // Asks the system to bring an existing instance of the target activity forward
                // instead of starting another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                // The ONETIME request code sends the reply to the one-time-code branch of
                // onActivityResult, not to the LOGIN branch.
                activity.startActivityForResult(intent,
                                                AuthCallbackRequestCodeOffset.ONETIME.toRequestCode());
                // Returning skips the web-view fallback. The outcome arrives later,
                // asynchronously, through onActivityResult.
                return;
            }
        } catch (Exception e) {
            // Any exception, for example from the intent-filter check or startActivityForResult,
            // is logged and swallowed so the web-view login still opens.
            Logger.e(TAG, e.getMessage(), e);
        }

        // 인증 조건이 되지 않을 경우 웹뷰 로그인 진행
        PaycoLoginNavigator.goWebViewLogin(activity);
    }

    /**
     * @brief 회원 가입 시작
     * @param activity 해당 함수가 호출된 현재 화면의 액티비티 객체
     * @param loginListener 로그인 결과를 전달할 OnLoginListener 인터페이스 형 객체
     */
    public void join(Activity activity, 
    		         final OnLoginListener loginListener) {
        initCheckParams(activity, loginListener);
        // Same listener handling as login, so a sign-up outcome is reported through the same
        // onLogin, onCancel and onFail calls.
        paycoLoginSessionStatusCallback.loginListener = loginListener;
        
        try {
            // Same intent shape as login but with the join action and the JOIN request code. The
            // reply is therefore handled by onActivityResult's JOIN branch, which accepts both a
            // direct success and a one-time code.
            if (AppInfoUtils.isExistIntentFilter(activity, "com.nhnent.payapp.action.AUTH_JOIN")) {
                Intent intent = new Intent();
                intent.putExtra("serviceProviderCode",
                                PaycoLoginConfig.getServiceProviderCode());
                intent.putExtra("clientId",
                                PaycoLoginConfig.getClientId());
                intent.putExtra("clientPackageName",
                                AppInfoUtils.getCurrentAppPackageName());
                intent.putExtra("appName",
                                PaycoLoginConfig.getAppName());
                intent.putExtra("paycoLoginSdkVersion",
                                "1.5.15");
                intent.putExtra("langCode",
                                PaycoLoginConfig.getLangType().getCode());
                intent.putExtra(PAYCO_LOGIN_ENV_TYPE_KEY,
                                PaycoLoginConfig.getEnvType().name());
                intent.setPackage("com.nhnent.payapp");
                intent.setAction("com.nhnent.payapp.action.AUTH_JOIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                // The JOIN request code is what lets onActivityResult tell a sign-up reply apart
                // from a one-time login reply.
                activity.startActivityForResult(intent, 
                						        AuthCallbackRequestCodeOffset.JOIN.toRequestCode());
                // Returning skips the web-view sign-up, so the outcome comes only through
                // onActivityResult.
                return;
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed so the web-view sign-up still opens.
            Logger.e(TAG, e.getMessage(), e);
        }

        // payco app 미설치경우 웹뷰 가입으로 진행
        PaycoLoginNavigator.goWebViewJoin(activity);
    }

    /**
     * @brief Activity onActivityResult 이벤트 처리
     * @detail 주로 액티비티 상태를 변경/복원 하는 결과값을 처리하는 로직
     * @param activity 액티비티 객체
     * @param requestCode 해당 이벤트 발생시점의 요청값
     * @param resultCode 해당 이벤트 발생시점의 결과값
     * @param data 해당 이벤트 발생시점의 해당 이벤트에서 전달받은 데이터
     * @return 항상 true
     */
    public boolean onActivityResult(@NonNull final Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Each request code and result code is matched in both its toRequestCode/toResultCode form
        // and its getOldRequestCode/getOldResultCode form, so a reply in either numbering is
        // accepted. Request codes that match none of the four groups are ignored, and true is
        // still returned.
        try {
            Logger.i(TAG, "PaycoLoginSessionManager onActivityResult():requestCode=" + requestCode + "|resultCode=" + resultCode);
        	
	        // 원터치가 필요없는 로그인 호출
	        if ((requestCode == AuthCallbackRequestCodeOffset.LOGIN.toRequestCode()) 
	        		|| (requestCode == AuthCallbackRequestCodeOffset.LOGIN.getOldRequestCode())) {
	            // 사용자 로그인 취소
	            if (resultCode == Activity.RESULT_CANCELED) {
	                // Cancel goes straight to onCancel, with no dialog and no clearing of login
	                // info, unlike emitFail.
	                doPostActionsByCancel();
	            } else if (resultCode == Activity.RESULT_OK) {
	                // 로그인 성공
	                doPostActions(data);
	            } else if ((resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.getOldResultCode())) {
	                // The other app's code and message are forwarded only when both extras are
	                // present. If either is missing, E134 is reported, and if there is no intent
	                // at all, E119.
	                Logger.e(TAG, "AuthCallbackResultCodeOffset.LOGIN_FAIL returned.");
	                if (data != null) {
	                    // -1 marks a missing pa_in_er_c extra, which is why the check below treats
	                    // -1 as no code.
	                    int errorCode = data.getIntExtra("pa_in_er_c", -1);
	                    String errorMsg = data.getStringExtra("pa_in_er_msg");
	                    if (errorCode != -1 && errorMsg != null) {
	                        // For example, code 42 with message "denied" reaches the listener with
	                        // error code 42 and a message ending in " [3E] denied".
	                        emitFail(activity, errorCode, errorMsg);
	                    } else {
	                    	// 예상하지 못한 에러
	                        emitFail(activity, Errors.E134);
	                    }
	                } else {
	                	// 예상하지 못한 에러
	                    emitFail(activity, Errors.E119);
	                }
	            }
	        } 
	        // Payco 회원아이디를 가져오기 위한 원터치 로그인 호출
	        else if ((requestCode == AuthCallbackRequestCodeOffset.ONETIME.toRequestCode()) 
	        		|| (requestCode == AuthCallbackRequestCodeOffset.ONETIME.getOldRequestCode())) {
	            // A cancel in the one-time route ends the login with onCancel, just as in the
	            // LOGIN branch.
	            if (resultCode == Activity.RESULT_CANCELED) {
	                doPostActionsByCancel();
	            } else if ((resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.getOldResultCode())) {
	                // Unlike the LOGIN branch, a one-time failure does not end the login. The user
	                // sees an alert and is then sent to the web view, and no onFail is emitted on
	                // this path.
	                Logger.e(TAG, "Onetime AuthCallbackResultCodeOffset.LOGIN_FAIL returned.");
	                if (data != null) {
	                    int errorCode = data.getIntExtra("pa_in_er_c", -1);
	                    String errorMessage = data.getStringExtra("pa_in_er_msg");
	                    // Only the code has to be present here. A null message is shown as empty
	                    // text by fallbackToWebViewLogin.
	                    if (errorCode != -1) {
	                        fallbackToWebViewLogin(activity, errorCode, errorMessage);
	                    } else {
	                    	// 에러 정보 없음
	                        fallbackToWebViewLogin(activity, Errors.E135.getErrorCode(), null);
	                    }
	                } else {
	                	// 예상하지 못한 에러
	                    fallbackToWebViewLogin(activity, Errors.E120.getErrorCode(), null);
	                }
	            } else if ((resultCode == AuthCallbackResultCodeOffset.ONETIME_SUCCESS.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.ONETIME_SUCCESS.getOldResultCode())) {
	            	// Without result data there is no one-time code to exchange, so the flow falls
	            	// back with E136 and stops.
	            	if (data == null) {
	                    Logger.e(TAG, "Auth callback result data is null");
	                    fallbackToWebViewLogin(activity, Errors.E136.getErrorCode(), null);
	                    return true;
	                }
	
	                // The echoed fields are bundled so they can be checked against local
	                // configuration before the one-time code is sent to the server.
	                OnetimeCodeRequestInfo requestInfo = new OnetimeCodeRequestInfo(
	                		data.getStringExtra("onetimeCode"),  
	                		data.getStringExtra("id"), 
	                		data.getStringExtra("clientId"), 
	                		data.getStringExtra("clientPackageName"), 
	                		data.getStringExtra("appName"));
	                // When this returns true, the fallback alert has already been shown, so
	                // nothing more is done here.
	                if (hasLoginResultParametersError(activity, requestInfo)) {
	                    return true;
	                }
	
	                // Payco 회원아이디를 반환받음
	                getTokenByOnetimeCode(activity, requestInfo);
	            } else if ((resultCode == AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.getOldResultCode())) {
	                // 페이코 환경이 다를 경우
	                // 개발, 리얼 환경이 다름을 알려주고 웹뷰 로그인으로 진행
	                showAlertMismatchedEnvType(
	                		activity, 
	                		AuthCallbackRequestCodeOffset.ONETIME, 
	                		data, 
	                		new DialogInterface.OnClickListener() {
		                        // Runs only when the positive button is pressed. If data was null,
		                        // showAlertMismatchedEnvType shows no alert, so this never runs
		                        // and no listener call follows.
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            PaycoLoginNavigator.goWebViewLogin(activity);
		                        }
	                });
	            }
	        }
	        // 약관 동의가 필요한 간편회원 원터치 로그인 호출
	        else if ((requestCode == AuthCallbackRequestCodeOffset.AGREEMENT.toRequestCode()) 
	        		|| (requestCode == AuthCallbackRequestCodeOffset.AGREEMENT.getOldRequestCode())) {
	            // Only cancel and AGREEMENT_SUCCESS are acted on in this branch. Any other result
	            // code leaves the listener uncalled.
	            if (resultCode == Activity.RESULT_CANCELED) {
	                // 사용자 로그인 취소
	                doPostActionsByCancel();
	            } else if ((resultCode == AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.getOldResultCode())) {
	                // Without an intent there is no provisionTokenInfo to read, so the flow falls
	                // back with E137.
	                if (data == null) {
	                    Logger.e(TAG, "Auth callback result data is null");
	                    fallbackToWebViewLogin(activity, Errors.E137.getErrorCode(), null);
	                    return true;
	                }
	
	                // The cast assumes the extra is a ProvisionTokenInfo. A different serializable
	                // type throws ClassCastException, which the outer catch only logs.
	                ProvisionTokenInfo provisionTokenInfo
	                	= (ProvisionTokenInfo) data.getSerializableExtra("provisionTokenInfo");
	                // A missing extra falls back with E138 instead of calling the token API.
	                if (provisionTokenInfo == null) {
	                    Logger.e(TAG, "provisionTokenInfo is null");
	                    fallbackToWebViewLogin(activity, Errors.E138.getErrorCode(), null);
	                    return true;
	                }
	
	                // Payco 회원아이디를 반환받음
	                getTokenByOnetimeCodeAfterTermsAgreement(activity, provisionTokenInfo);
	            }
	        } 
	        // 회원가입 결과 처리
	        else if ((requestCode == AuthCallbackRequestCodeOffset.JOIN.toRequestCode())
	        		|| (requestCode == AuthCallbackRequestCodeOffset.JOIN.getOldRequestCode())) {
	            // 사용자 회원 가입 취소
	            if (resultCode == Activity.RESULT_CANCELED) {
	                // A cancelled sign-up is reported as onCancel, the same as a cancelled login.
	                doPostActionsByCancel();
	            } else if (resultCode == Activity.RESULT_OK) {
	                // payco app 회원 가입 성공
	                doPostActions(data);
	            } else if ((resultCode == AuthCallbackResultCodeOffset.JOIN_PAYCOAPP_SUCCESS.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.JOIN_PAYCOAPP_SUCCESS.getOldResultCode())) {
	                if (data == null) {
	                    Logger.e(TAG, "Auth callback result data is null");
	                    return true;
	                }
	
	                // A sign-up completed in the other app can return a one-time code. It is
	                // handled exactly like a one-time login: the fields are validated and the code
	                // is exchanged for a token.
	                OnetimeCodeRequestInfo requestInfo = new OnetimeCodeRequestInfo(
	                		data.getStringExtra("onetimeCode"),  
	                		data.getStringExtra("id"), 
	                		data.getStringExtra("clientId"), 
	                		data.getStringExtra("clientPackageName"), 
	                		data.getStringExtra("appName"));
	                if (hasLoginResultParametersError(activity, requestInfo)) {
	                    return true;
	                }
	
	                // Payco 회원아이디를 반환받음
	                getTokenByOnetimeCode(activity, requestInfo);
	            } else if ((resultCode == AuthCallbackResultCodeOffset.JOIN_FAIL.toResultCode()) 
	            		|| (resultCode == AuthCallbackResultCodeOffset.JOIN_FAIL.getOldResultCode())) {
	                // 회원 가입 실패
	                Logger.e(TAG, "AuthCallbackResultCodeOffset.JOIN_FAIL returned.");
	                // The forwarding rule is the same as in LOGIN_FAIL: both extras are needed, or
	                // E133 is used. With no intent at all, E121 is used.
	                if (data != null) {
	                    int errorCode = data.getIntExtra("pa_in_er_c", -1);
	                    String errorMsg = data.getStringExtra("pa_in_er_msg");
	                    if (errorCode != -1 && errorMsg != null) {
	                        emitFail(activity, errorCode, errorMsg);
	                    } else {
	                    	// 에러 정보 없음.
	                        emitFail(activity, Errors.E133);
	                    }
	                } else {
	                    // 예상하지 못한 에러
	                    emitFail(activity, Errors.E121);
	                }
	            } else if ((resultCode == AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.toResultCode())
	            		|| (resultCode == AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.getOldResultCode())) {
	                // 페이코 환경이 다를 경우
	                // 개발, 리얼 환경이 다름을 알려주고 웹뷰 가입으로 진행
	                showAlertMismatchedEnvType(
	                		activity, 
	                		AuthCallbackRequestCodeOffset.JOIN, 
	                		data, 
	                		new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            PaycoLoginNavigator.goWebViewJoin(activity);
		                        }
	                });
	            }
	        }
	        // The value is true on every path, including the early returns and the catch, so a
	        // caller cannot use it to tell whether the request code belonged to this manager.
	        return true;
        } catch(Exception e) {
            // Any exception thrown while dispatching is logged only, and no listener is called for
            // that result.
            Logger.e(TAG, "PaycoLoginSessionManager onActivityResult() error:" + e.getMessage(), e);
            return true;
        }
    }

    /**
     * Called from HTTP callbacks and from validation alike. It always hops to the UI thread, hides
     * the processing dialog and ends in the web-view login, never in an onFail call.
     */
    private void fallbackToWebViewLogin(@NonNull final Activity activity,
                                        final int errorCode,
                                        @Nullable final String errorMessage) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();

                // The alert text is the localized failure text, a newline, "Message: ", the
                // optional server text, then the code tag. For example, errorCode 42 with a null
                // message ends in "Message: [3E42]".
                String alertMessage = AuthLocaleUtils.getStringLocaleLang(
                                                    activity,
                                                    PaycoLoginConfig.getLangType(),
                                                    R.string.com_pridalio_android_paycologin_auth_login_fail_from_1st_msg) +
                                      "\nMessage: " +
                                      (errorMessage == null ? "" : errorMessage) +
                                      "[3E" + errorCode + "]";
                // setCancelable(false) means the alert cannot be dismissed with back, so
                // confirming and moving to the web view is the only way out.
                new PaycoLoginAlertDialogBuilder(activity)
                        .setMessage(alertMessage)
                        .setPositiveButton(
                                AuthLocaleUtils.getStringLocaleLang(
                                        activity,
                                        PaycoLoginConfig.getLangType(),
                                        R.string.com_pridalio_android_paycologin_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PaycoLoginNavigator.goWebViewLogin(activity);
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * @brief 로그인/가입 성공 결과를 로그인 리스너에 전달
     * @param data refresh token이 담긴 결과 데이터
     */
    private void doPostActions(@Nullable Intent data) {
        // A null intent only logs, so the listener gets no call for that success.
        if (data == null) {
            Logger.e(TAG, "Success but refreshTokenData is null");
            return;
        }

        // Only the refresh token comes from the other app's result. The access token, expiry and
        // extra info are read from the singleton, so they reflect whatever it currently holds.
        String refreshToken = data.getStringExtra("refresh_token");
        
        // The extra info is stored as a JSON string and converted to a Hashtable here for the
        // listener.
        PaycoLoginExtraResult extraResult = new PaycoLoginExtraResult.Builder()
                                                .setExtraInfo(
                                                        JsonUtils.makeHashtableByJsonStr(PaycoLoginInstance.getInstance().getExtraInfo()))
                                                .setAccessToken(PaycoLoginInstance.getInstance().getAccessToken())
                                                .setExpiresIn(PaycoLoginInstance.getInstance().getExpiresIn())
                                                .setRefreshToken(refreshToken)
                                                .build();

        // Called on whatever thread delivered onActivityResult, without the UI-thread hop that
        // doPostActionsByIssuedToken uses.
        paycoLoginSessionStatusCallback.loginListener.onLogin(extraResult);
    }

    /**
     * @brief 토큰 발급 후 처리
     * @param refreshToken 발급받은 refresh token
     */
    private void doPostActionsByIssuedToken(@Nullable final String refreshToken) {
        // Reached from HTTP callbacks, so the work is posted to the UI thread. It also hides the
        // processing dialog that the token exchange showed.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();

                // This reads the values that saveLoginData and setExtraInfo stored, so it must
                // run after both.
                PaycoLoginExtraResult extraResult = new PaycoLoginExtraResult.Builder()
                                                        .setExtraInfo(JsonUtils.makeHashtableByJsonStr(PaycoLoginInstance
                                                                                                            .getInstance()
                                                                                                            .getExtraInfo()))
                                                        .setAccessToken(PaycoLoginInstance.getInstance().getAccessToken())
                                                        .setExpiresIn(PaycoLoginInstance.getInstance().getExpiresIn())
                                                        .setRefreshToken(refreshToken)
                                                        .build();

                // The refresh token passed in comes straight from the token response, while every
                // other field comes from the singleton just filled.
                paycoLoginSessionStatusCallback.loginListener.onLogin(extraResult);
            }
        });
    }


    /**
     * @brief 로그인 취소를 로그인 리스너에 전달
     */
    private void doPostActionsByCancel() {
        // Calls onCancel directly on the caller's thread, with no UI-thread hop and no clearing of
        // stored login info.
        paycoLoginSessionStatusCallback.loginListener.onCancel();
    }

    /**
     * @brief 로그인 실패 처리
     * @param activity 화면에 영향을 주기 위한 액티비티 객체
     * @param errors 로그인 실패 에러 코드/메시지를 담고 있는 Errors 형태 객체
     */
    private void emitFail(@NonNull final Activity activity, @NonNull final Errors errors) {
        // Used for this class's own error codes. clearLoginInfo runs before the listener is told,
        // so a failed login leaves no earlier token in the singleton.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();

                PaycoLoginInstance.getInstance().clearLoginInfo();

                // The code is embedded in the tag. For example, an Errors value with code 42 gives
                // a message ending in " [3E42]".
                String errorMessage = AuthLocaleUtils.getStringLocaleLang(
                                            activity, 
                                            PaycoLoginConfig.getLangType(), 
                                            R.string.com_pridalio_android_paycologin_auth_login_fail_msg)
                                        + " [3E" + errors.getErrorCode() + "]";

                // The error object is built from the Errors value, then both its error message and
                // its display message are replaced with the localized text.
                PaycoLoginError error = new PaycoLoginError(errors);
                error.setErrorMessage(errorMessage);
                error.setDisplayMessage(errorMessage);

                paycoLoginSessionStatusCallback.loginListener.onFail(error);
            }
        });
    }
    
    /**
     * @brief 로그인 실패 처리
     * @param activity 화면에 영향을 주기 위한 액티비티 객체
     * @param errorCode 로그인 실패 에러 코드
     * @param errorMessage 로그인 실패 에러 메시지
     */
    private void emitFail(@NonNull final Activity activity, 
    		              final int errorCode, 
    		              final String errorMessage) {
        // Used for codes forwarded from the other app. The tag stays a bare "[3E]" and the
        // forwarded message follows it, while the numeric code is set on the error object
        // separately.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();
                // As in the other overload, stored login info is cleared before the listener hears
                // of the failure.
                PaycoLoginInstance.getInstance().clearLoginInfo();

                String errorMsg = AuthLocaleUtils.getStringLocaleLang(
                                            activity, 
                                            PaycoLoginConfig.getLangType(), 
                                            R.string.com_pridalio_android_paycologin_auth_login_fail_msg)
                                        + " [3E] "
                                        + errorMessage;
                // Built empty and filled by setters because there is no Errors value for a
                // forwarded code.
                PaycoLoginError error = new PaycoLoginError();
                error.setErrorCode(errorCode);
                error.setErrorMessage(errorMsg);
                error.setDisplayMessage(errorMsg);

                paycoLoginSessionStatusCallback.loginListener.onFail(error);
            }
        });
    }

    /**
     * @brief payco 서버가 결과 반환후 처리로 전달되는 결과값 처리 및 회원 아이디를 실질적으로 획득하기 위한 원터치 토큰값 처리
     * @param activity 화면에 영향을 주기 위한 액티비티 객체
     * @param onetimeCodeRequestInfo 회원 아이디 획득을 위한 필요한 정보가 포함된 인증 결과값 객체
     */
    private void getTokenByOnetimeCode(@NonNull final Activity activity,
    		                           @NonNull final OnetimeCodeRequestInfo onetimeCodeRequestInfo) {
        // Shows the processing dialog before the first request. Every later exit path hides it,
        // either directly or through fallbackToWebViewLogin or doPostActionsByIssuedToken.
        ProgressDialogHelper.showProcessingDialog(activity);
        // Two requests run in sequence. The third-party flag from getThirdPartyYn decides how the
        // one-time code is exchanged in the three-argument overload.
        checkThirdParty(new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.e(TAG, "MemberApi.getThirdPartyYn() API call not success:" + e.getMessage());
                // A failed third-party query falls back with E104 without trying the token
                // exchange.
                fallbackToWebViewLogin(activity, Errors.E104.getErrorCode(), null);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                try {
                    // A response with no data falls back with E101.
                    if (apiResult.getData() == null) {
                        Logger.e(TAG, "MemberApi.getThirdPartyYn() API data is null");
                        fallbackToWebViewLogin(activity, Errors.E101.getErrorCode(), null);
                        return;
                    }

                    ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo(apiResult.getData());
                    // Only "Y" and "N" are accepted. Any other value, including null, is logged
                    // and falls back with E102.
                    if ("Y".equals(thirdPartyInfo.getThirdPartyYn())) {
                        getTokenByOnetimeCode(activity, onetimeCodeRequestInfo, true);
                    } else if ("N".equals(thirdPartyInfo.getThirdPartyYn())) {
                        getTokenByOnetimeCode(activity, onetimeCodeRequestInfo, false);
                    } else {
                        PaycoLoginLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.getThirdPartyYn() API call not success:");
                        fallbackToWebViewLogin(activity, Errors.E102.getErrorCode(), null);
                    }
                } catch (Exception e) {
                    // Exceptions while reading the response, for example from the ThirdPartyInfo
                    // constructor, fall back with E103.
                    PaycoLoginLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.getThirdPartyYn() API call not success:");
                    fallbackToWebViewLogin(activity, Errors.E103.getErrorCode(), null);
                }
            }
        });
    }

    /**
     * @brief payco 서버가 결과 반환후 처리로 전달되는 결과값 처리 및 회원 아이디를 실질적으로 획득하기 위한 원터치 토큰값 처리
     * @param activity 화면에 영향을 주기 위한 액티비티 객체
     * @param onetimeCodeRequestInfo 회원 아이디 획득을 위한 필요한 정보가 포함된 인증 결과값 객체
     * @param is3rdParty 서드파티 여부
     */
    private void getTokenByOnetimeCode(@NonNull final Activity activity, 
                                       @NonNull final OnetimeCodeRequestInfo onetimeCodeRequestInfo, 
                                       final boolean is3rdParty) {
        // Exchanges the one-time code. The is3rdParty flag is sent to the API and is also stored
        // in ProvisionTokenInfo when terms agreement is required.
        MemberApi.getTokenByOnetimeCode(PaycoLoginConfig.getServiceProviderCode(),
                PaycoLoginConfig.getClientId(), onetimeCodeRequestInfo.getOnetimeCode(), is3rdParty,
                new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        ProgressDialogHelper.hideProcessingDialog();

                        // An IOException while the device has no data connection only shows the
                        // network message and returns, with no alert and no listener call. An
                        // IOException while connected still falls back with E112.
                        if (e instanceof IOException) {
                            if (!PaycoLoginUtils.isDataConnected(activity)) {
                                PaycoLoginUtils.showMsgNetworkAvailableOnUiThread(activity);
                                return;
                            }
                        }

                        Logger.e(TAG, "MemberApi.getTokenByOnetimeCode() API call onFailure():" + e.getLocalizedMessage());
                        fallbackToWebViewLogin(activity, Errors.E112.getErrorCode(), null);
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                        try {
                            // A missing data object falls back with E109 before TokenResponse
                            // parses anything.
                            if (apiResult.getData() == null) {
                                Logger.e(TAG, "MemberApi.getTokenByOnetimeCode API data is null.");
                                fallbackToWebViewLogin(activity, Errors.E109.getErrorCode(), null);
                                return;
                            }

                            TokenResponse tokenResponse = new TokenResponse(apiResult.getData());
                            Token token = tokenResponse.getToken();
                            // A token counts as issued only when the response reports success, a
                            // token object is present and its access token is not blank.
                            if (tokenResponse.isSuccess() && token != null && StringUtils.isNotBlank(token.getAccessToken())) {
                                PaycoLoginInstance.getInstance().saveLoginData(token.getAccessToken(),
                                                                               token.getExpiresIn(),
                                                                               token.getDisplayId());
                                // A direct one-time login carries no extra info, so an empty
                                // string is stored. This replaces any value left by an earlier
                                // agreement login.
                                PaycoLoginInstance.getInstance().setExtraInfo("");

                                // AID 로그 전송.
                                AidUtils.sendLogAid(activity);
                                // AidUtils.sendLogAid runs before this, so an exception it throws
                                // would skip the listener call and fall back with E111.
                                doPostActionsByIssuedToken(token.getRefreshToken());
                            } else if (tokenResponse.getReturnCode().equals("430")) {
                                // 약관 동의가 필요한 경우 웹뷰 약관 동의 화면으로 진행
                                ProgressDialogHelper.hideProcessingDialog();
                                // The object carries the id and the one-time code, so the
                                // agreement result can later be exchanged by
                                // getTokenByOnetimeCodeAfterTermsAgreement without a new code.
                                ProvisionTokenInfo provisionTokenInfo = new ProvisionTokenInfo();
                                provisionTokenInfo.setId(onetimeCodeRequestInfo.getId());
                                provisionTokenInfo.setOnetimeCode(onetimeCodeRequestInfo.getOnetimeCode());
                                provisionTokenInfo.set3rdParty(is3rdParty);
                                // Third-party clients get the provision token and other clients
                                // get the terms token. Both are stored in the same provisionToken
                                // field.
                                if (is3rdParty) {
                                    provisionTokenInfo.setProvisionToken(tokenResponse.getToken().getProvisionToken());
                                } else {
                                    provisionTokenInfo.setProvisionToken(tokenResponse.getToken().getTermsToken());
                                }
                                // The dialog was hidden before this navigation, and no listener
                                // call happens on this path.
                                PaycoLoginNavigator.goWebViewAgreement(activity, provisionTokenInfo);
                            } else {
                                // Any other return code, or a success without a usable token,
                                // falls back with E110. If getReturnCode returns null, the equals
                                // call above throws and the catch reports E111.
                                PaycoLoginLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.getTokenByOnetimeCode() API call not success:");
                                fallbackToWebViewLogin(activity, Errors.E110.getErrorCode(), null);
                                return;
                            }
                        } catch (Exception e) {
                            // Parsing or processing errors fall back with E111.
                            Logger.e(TAG, e.getMessage(), e);
                            fallbackToWebViewLogin(activity, Errors.E111.getErrorCode(), null);
                        }
                    }
                });
    }

    /**
     * @brief payco 서버가 결과 반환후 처리로 전달되는 결과값 처리 및 회원 아이디를 실질적으로 획득하기 위한 원터치 토큰값 처리
     * @param activity 화면에 영향을 주기 위한 액티비티 객체
     * @param provisionTokenInfo 회원 아이디 획득을 위한 필요한 provision Token이 담긴 ProvisionTokenInfo 객체
     */
    private void getTokenByOnetimeCodeAfterTermsAgreement(@NonNull final Activity activity, 
    		                                              @NonNull final ProvisionTokenInfo provisionTokenInfo) {
        // Exchanges the code held in provisionTokenInfo, using the third-party flag stored when
        // the 430 response was handled. No getThirdPartyYn query is made this time.
        ProgressDialogHelper.showProcessingDialog(activity);
        MemberApi.getTokenByOnetimeCode(PaycoLoginConfig.getServiceProviderCode(),
                											  PaycoLoginConfig.getClientId(), 
                											  provisionTokenInfo.getOnetimeCode(), 
                											  provisionTokenInfo.is3rdParty(),
                                                              new HttpExecutor.OnResponseListener<JSONObject>() {
                                                                  @Override
                                                                  public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                                                                      try {
                                                                          // TokenResponse is built from the data as returned.
                                                                          // A parsing exception is caught below and reported
                                                                          // as E117.
                                                                          TokenResponse tokenResponse = new TokenResponse(apiResult.getData());
                                                                          Token token = tokenResponse.getToken();
                                                                          if (tokenResponse.isSuccess() && token != null
                                                                                  && StringUtils.isNotBlank(token.getAccessToken())) {
                                                                              PaycoLoginInstance.getInstance().saveLoginData(token.getAccessToken(),
                                                                                                                             token.getExpiresIn(),
                                                                                                                             token.getDisplayId());
                                                                              
                        // The extra info that came back with the agreement result is stored, so
                        // the listener's result carries it, parsed by JsonUtils.
                        PaycoLoginInstance.getInstance().setExtraInfo(provisionTokenInfo.getExtraInfo());

                                                                              // AID 로그 전송.
                                                                              AidUtils.sendLogAid(activity);
                                                                              doPostActionsByIssuedToken(token.getRefreshToken());
                                                                          } else {
                                                                              // A failed or token-less response falls back with
                                                                              // E116.
                                                                              PaycoLoginLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.getTokenByOnetimeCode() API call not success:");
                                                                              // 에러 메시지 없이 웹 로그인으로 진행.
                                                                              fallbackToWebViewLogin(activity, Errors.E116.getErrorCode(), null);
                                                                              return;
                                                                          }
                                                                      } catch (Exception e) {
                                                                          Logger.e(TAG, e.getMessage(), e);
                                                                          // 에러 메시지 없이 웹 로그인으로 진행.
                                                                          fallbackToWebViewLogin(activity, Errors.E117.getErrorCode(), null);
                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onFailure(@NonNull Exception e) {
                                                                      ProgressDialogHelper.hideProcessingDialog();

                                                                      // Same network rule as the first exchange: with no
                                                                      // data connection, only the network message is
                                                                      // shown. Otherwise the flow falls back with E118.
                                                                      if (e instanceof IOException) {
                                                                          if (!PaycoLoginUtils.isDataConnected(activity)) {
                                                                              PaycoLoginUtils.showMsgNetworkAvailableOnUiThread(activity);
                                                                              return;
                                                                          }
                                                                      }

                                                                      Logger.e(TAG, "MemberApi.getTokenByOnetimeCode() API call onFailure():" + e.getLocalizedMessage());
                                                                      // 에러 메시지 없이 웹 로그인으로 진행.
                                                                      fallbackToWebViewLogin(activity, Errors.E118.getErrorCode(), null);
                                                                  }
                                                              });
    }

    /**
     * A thin wrapper. The third-party query uses only the configured service provider code and
     * client id, not the user's one-time code.
     */
    private void checkThirdParty(@NonNull final HttpExecutor.OnResponseListener<JSONObject> onResponseListener) {
        MemberApi.getThirdPartyYn(PaycoLoginConfig.getServiceProviderCode(),
                                  PaycoLoginConfig.getClientId(),
                                  onResponseListener);
    }

    /**
     * @brief payco 서버가 결과 반환후 처리로 전달되는 결과값 검사
     * @param activity 해당 메서드 호출 조건이 만족할 경우 액티비티 객체
     * @param result 해당 메서드 호출 조건으로 payco 서버가 보내온 결과 객체
     * @return false = 서버 결과 검증 OK, true값 = 서버 인증 결과값에 에러가 있음
     */
    private boolean hasLoginResultParametersError(@NonNull final Activity activity, 
    		                                      @NonNull OnetimeCodeRequestInfo result) {
        // Checks run in order and stop at the first failure, each showing the fallback alert with
        // its own code from E105 to E108. A blank id counts as missing.
        if (StringUtils.isBlank(result.getId())) {
            Logger.e(TAG, "hasLoginResultParametersError() call:params {id} is blank");
            // 필수값 회원 아이디가 없을 경우 웹뷰 로그인으로 전환
            fallbackToWebViewLogin(activity, Errors.E105.getErrorCode(), null);
            return true;
        }

        // equals is called on the local configuration value, so a null returned field counts as a
        // mismatch instead of throwing.
        if (!PaycoLoginConfig.getClientId().equals(result.getClientId())) {
            Logger.e(TAG, "hasLoginResultParametersError() call:params {clientId} is invalid");
            // 받은 클라이언트 아이디와 설정한 클라이언트 아이디값 이 다를 경우 웹뷰 로그인으로 전환
            fallbackToWebViewLogin(activity, Errors.E106.getErrorCode(), null);
            return true;
        }

        // The package name returned must equal this app's own package name exactly.
        if (!AppInfoUtils.getCurrentAppPackageName().equals(result.getClientPackageName())) {
            Logger.e(TAG, "hasLoginResultParametersError() call:params {clientPackageName} is invalid");
            // 받은 클라이언트 패키지명과 설정한 클라이언트 패키지명이 값이 다를 경우 웹뷰 로그인으로 전환
            fallbackToWebViewLogin(activity, Errors.E107.getErrorCode(), null);
            return true;
        }

        // The app name must match exactly as well. This is the last check, so reaching the return
        // below means all four fields passed.
        if (!PaycoLoginConfig.getAppName().equals(result.getAppName())) {
            Logger.e(TAG, "hasLoginResultParametersError() call:params {appName} is invalid");
            // 받은 앱 명칭과 설정한 앱 명칭이 값이 다를 경우 웹뷰 로그인으로 전환
            fallbackToWebViewLogin(activity, Errors.E108.getErrorCode(), null);
            return true;
        }

        return false;
    }

    /**
     * @brief payco 서버에 로그인 환경과 현재 앱의 사용자 환경이 틀릴경우 얼럿을 현재화면에 보여주는 로직
     * @param activity 해당 메서드 호출 조건이 만족할 경우 액티비티 객체
     * @param authCallbackRequestCodeOffset 요청에 대한 콜백값
     * @param data - payco 서버에서 보내온 값
     * @param clickListener 얼럿창 클릭 시 수행될 클릭리스너 객체
     */
    private void showAlertMismatchedEnvType(@NonNull final Activity activity, 
    		                                @NonNull final AuthCallbackRequestCodeOffset authCallbackRequestCodeOffset, 
    		                                @Nullable final Intent data, 
    		                                @NonNull final DialogInterface.OnClickListener clickListener) {
        // Without result data no alert is shown, so the click listener never runs and the flow
        // stops here.
        if (data == null) {
            return;
        }

        // The other app's environment comes from the result intent. The local one is the enum name
        // that login and join sent in their request.
        String paycoAppEnvType = data.getStringExtra(PAYCO_ID_ENV_TYPE_KEY);
        String paycoLoginEnvType = PaycoLoginConfig.getEnvType().name();
        String appName = PaycoLoginConfig.getAppName();

        String msg = "";
        // Only ONETIME and JOIN have messages. Any other offset returns without an alert.
        if (AuthCallbackRequestCodeOffset.ONETIME == authCallbackRequestCodeOffset) {
            msg = AuthLocaleUtils.getStringLocaleLang(
            		activity, 
            		PaycoLoginConfig.getLangType(),
                    R.string.com_pridalio_android_paycologin_server_login_zone_error_msg);
        } else if (AuthCallbackRequestCodeOffset.JOIN == authCallbackRequestCodeOffset) {
            msg = AuthLocaleUtils.getStringLocaleLang(
            		activity, 
            		PaycoLoginConfig.getLangType(),
            		R.string.com_pridalio_android_paycologin_server_join_zone_error_msg);
        } else {
            return;
        }

        // The template receives three arguments in this order: app name, the other app's
        // environment, then this app's environment. A template whose placeholders expect another
        // order would show them swapped.
        msg = String.format(msg, appName, paycoAppEnvType, paycoLoginEnvType);
        String confirmStr = AuthLocaleUtils.getStringLocaleLang(activity, 
        		                                                PaycoLoginConfig.getLangType(), 
        		                                                R.string.com_pridalio_android_paycologin_confirm);
        // Shown directly on the calling thread, which here is the onActivityResult thread, with
        // the caller's listener as the only button action.
        new PaycoLoginAlertDialogBuilder(activity).setMessage(msg).setPositiveButton(confirmStr, clickListener).create().show();
    }
    
    /**
     * @brief payco 서버를 통한 회원 프로필 획득
     * @param accessToken 로그인 처리를 통해 확보한 accessToken 값
     * @param memberId 회원 아이디 (null 가능)
     * @param onMemberProfileListener 회원 프로필 획득 결과를 전달받을 OnMemberProfileListener 인터페이스 객체
     */
    public void getMemberProfile(@NonNull String accessToken, 
                                 @Nullable String memberId,
                                 @NonNull OnMemberProfileListener onMemberProfileListener) {
        // memberId may be null. The gateway base URL is read at call time, so it follows the
        // currently configured environment.
        // paycoid's task: the client id and the token go in its headers; memberId is not sent
        MemberProfileTask memberProfileTask = new MemberProfileTask(PaycoLoginConfig.getClientId(),
                                                                    accessToken,
                                                                    onMemberProfileListener);
        String apiGatewayHostUrl = UrlManager.getApiGatewayBaseUrl();
        // The profile result reaches onMemberProfileListener through the task. Nothing is returned
        // here, and the login listener is not involved.
        memberProfileTask.execute(apiGatewayHostUrl);
    }
}
