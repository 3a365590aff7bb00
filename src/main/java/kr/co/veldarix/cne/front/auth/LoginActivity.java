/*
 * Runs login through PaycoLoginManager, then fetches the member profile with the resulting access
 * token. On success it stores the member in the application, posts a login record, asks for push
 * agreements so a push token can be registered, and closes with RESULT_OK. On a server error it
 * sends the user to terms agreement (request 9011) or dormant release (request 9008), logs out, or
 * finishes with the error code as its result. The child screens report back through
 * onActivityResult, which repeats the member lookup when they succeed. Every activity result is
 * also passed to PaycoLoginManager so its own login screen can complete.
 */
package kr.co.veldarix.cne.front.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.push.CynoVioPush;
import com.cynovio.android.push.CynoVioPushAgreement;
import com.cynovio.android.push.PushResult;
import com.cynovio.android.push.RegisterTokenCallback;
import com.cynovio.android.push.TokenInfo;
import com.pridalio.android.paycologin.OnLoginListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.PaycoLoginExtraResult;
import com.pridalio.android.paycologin.PaycoLoginManager;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.PushAgreement;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * 로그인 액티비티 클래스
 */
public class LoginActivity extends TranslateBaseActivityFromRight {

    public static final String TAG = "LoginActivity";

    /**
     * Payco 로그인을 시작한다.
     */
    private void startPaycoLogin() {

        // The SDK calls back on exactly one of these three methods, depending on how login ended.
        OnLoginListener onLoginListener = new OnLoginListener() {

            /**
             * 로그인 실패시 호출
             */
            @Override
            public void onFail(PaycoLoginError paycoLoginError) {
                // On a login failure the SDK's display message is shown and the activity stays
                // open.
                TLAlertDialogFragment.showAlertDialog(LoginActivity.this, paycoLoginError.getDisplayMessage(), "");
            }

            // A cancel does nothing here. A cancelled SDK screen can still close this activity
            // through the RESULT_CANCELED branch in onActivityResult.
            @Override
            public void onCancel() {

            }

            /**
             * Payco 로그인 수행 - 성공시 accessToken 을 얻는다.
             *
             * @param paycoLoginExtraResult 로그인 결과
             */
            @Override
            public void onLogin(PaycoLoginExtraResult paycoLoginExtraResult) {
                TLLog.d(TAG, "onLogin");

                // The token is read from the manager, not from the result object; onActivityResult
                // reads it the same way when it retries.
                String accessToken = PaycoLoginManager.getInstance().getAccessToken();
                requestMemberDetail(accessToken);
            }
        };

        // Starts the SDK login; its screen results return through onActivityResult, which forwards
        // them to the manager.
        PaycoLoginManager.getInstance().login(this, onLoginListener);
    }

    /**
     * 발급받은 푸시 토큰을 이용하여 NHN Cloud 푸시 메시지 수신을 위한 토큰 등록 요청을 전달한다.
     */
    private void registerPushToken(
        Integer memberNo, Boolean allowAdvertisements, Boolean allowNightAdvertisements, Boolean allowNotification) {
        // The member number becomes the push user id as a string. A null Integer becomes the text
        // "null" through String.valueOf.
        CynoVioSdk.setUserId(String.valueOf(memberNo));

        // The agreement is built from the three server flags, so registration can accept or refuse
        // each kind of message separately.
        CynoVioPush.registerToken(this, CynoVioPushAgreement.newBuilder(allowNotification)
                .setAllowAdvertisements(allowAdvertisements)
                .setAllowNightAdvertisements(allowNightAdvertisements)
                .build(), new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult result, @Nullable TokenInfo tokenInfo) {
                if (result.isSuccess()) {
                    // On success the token is stored under "PushToken" in the private "Token"
                    // preferences, where later code can read it back.
                    SharedPreferences pref = getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("PushToken", tokenInfo.getToken());
                    editor.apply();

                    Log.d(TAG, "deviceToken =>" + tokenInfo.getToken());
                } else {
                    // A failed registration is only logged, with its code and message; login
                    // itself is not affected.
                    Log.e(TAG, "NHN Cloud PushToken Register Fail => [" + result.getCode() + "]" + result.getMessage());
                }
            }
        });
    }

    /**
     * 푸시 동의 여부를 조회한다.
     */
    private void requestPushAgreement(Integer memberNo) {
        // The anonymous TypeToken subclass keeps the full generic type, so the JSON data field is
        // parsed as a PushAgreement.
        Type pushAgreementResponseType = new TypeToken<JsonResponseBase<PushAgreement>>() {
        }.getType();

        // The params map is empty, so the GET request carries no query parameters.
        HashMap<String, String> params = new HashMap<>();
        dataManager.requestJson(API_URL.TICKETLINK_API.PUSH_AGREEMENT.getUrl(),
                params,
                HttpMethod.GET,
                "utf-8",
                pushAgreementResponseType,
                new DefaultApiRequestListenerImpl<JsonResponseBase<PushAgreement>>(LoginActivity.this) {
                    @Override
                    public void onResponse(JsonResponseBase<PushAgreement> pushAgreementResponse) {
                        // When the server reports failure, nothing further happens and no push
                        // token is registered.
                        if (pushAgreementResponse.getResult().isSuccess()) {
                            // Each flag is true only when its field is exactly "Y". For example,
                            // "Y" gives true, while "N" or "y" give false.
                            Boolean allowAdvertisements = pushAgreementResponse.getData().getAdAgreement().equals("Y");
                            Boolean allowNightAdvertisements = pushAgreementResponse.getData().getNightAdAgreement().equals("Y");
                            Boolean allowNotification = pushAgreementResponse.getData().getNotificationAgreement().equals("Y");

                            //푸시동의 정보를 기반으로 푸시 수신을 동의 또는 거부한다.
                            registerPushToken(memberNo, allowAdvertisements, allowNightAdvertisements, allowNotification);
                        }
                    }
                });
    }


    /**
     * 사용자가 로그인한 회원 정보를 조회한다.
     */
    private void requestMemberDetail(String accessToken) {

        //회원 정보 조회시 사용자의 accessToken 을 함께 전달해야 한다.
        dataManager.getHeaders().put("accessToken", accessToken);

        // Same TypeToken pattern as above, here for a Member payload.
        Type memberParseType = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();
        // This request relies on the accessToken header that was put into the data manager just
        // before it.
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(),
                memberParseType,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(LoginActivity.this, false) {
                    @Override
                    public void onResponse(JsonResponseBase<Member> memberJsonResponseBase) {
                        if (memberJsonResponseBase.getResult().isSuccess()) {
                            // The member is stored in the application before the follow-up calls,
                            // which run from that state.
                            TLApplication.getInstance().setMember(memberJsonResponseBase.getData());

                            // The login post's response is ignored, whatever it contains.
                            AuthApiUtil.postMemberLogin(MemberLoginResult.class,
                                new DefaultApiRequestListenerImpl<MemberLoginResult>(LoginActivity.this, false) {
                                    @Override
                                    public void onResponse(MemberLoginResult response) {
                                    }
                                });

                            //푸시 발송 동의 인증을 완료한 뒤 NHN Cloud Push Service를 시작한다.
                            requestPushAgreement(memberJsonResponseBase.getData().getMemberNo());

                            // The activity sets its result and finishes right away, without
                            // waiting for the login post or the push agreement lookup to answer.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // 회원가입 약관동의를 요청받을 시,
                            if (memberJsonResponseBase.getResult().getCode() ==
                                RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {

                                // The request code 9011 is matched again in onActivityResult to
                                // tell agreement results apart.
                                Intent intent = MemberAgreementActivity.newIntent(LoginActivity.this);
                                startActivityForResult(intent, 9011);
                            } else {
                                // The error is reported before the alert appears. The alert is
                                // shown with false as its last argument, and its button handler
                                // decides where the flow goes.
                                ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(),
                                        memberJsonResponseBase.getResult());
                                //오류메시지가 파악될 시 오류 메시지 보여주기
                                TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(),
                                    "",
                                    memberJsonResponseBase.getResult().getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The server code is checked only after the user
                                            // dismisses the dialog, and every branch except the
                                            // sleep-account one ends in finish().
                                            int resultCode =
                                                memberJsonResponseBase.getResult().getCode();

                                            if (resultCode ==
                                                RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) { //휴면 계정인 경우 휴면 해제 페이지로 이동

                                                // Dormant accounts open the release page with
                                                // request code 9008. The early return skips
                                                // finish(), so this activity stays alive to receive
                                                // that result.
                                                Intent liftSleepAccountIntent =
                                                    new Intent(LoginActivity.this,
                                                        LiftSleepAccountActivity.class);
                                                startActivityForResult(liftSleepAccountIntent,
                                                    9008);
                                                return;
                                            } else if (resultCode == RESPONSE_ERROR_CODE.WITHDRAWAL_PROCEEDING.getCode()) { //탈퇴 대기인 경우 바로 로그아웃 처리를 한다.
                                                // While a withdrawal is pending, the user is logged
                                                // out, and the finish below closes the activity
                                                // without setting a new result here.
                                                directLogout();
                                            } else {
                                                //오류 코드를 결과 값으로 전달한다.
                                                setResult(resultCode);

                                                // For a refused global member, the error code is set
                                                // as the result and the user is also logged out. Any
                                                // other code only sets the result.
                                                if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
                                                    directLogout();
                                                }
                                            }

                                            // Every branch that reaches this point closes the
                                            // login activity.
                                            finish();
                                        }
                                    },
                                    false);
                            }
                        }
                    }
                });
    }

    /**
     * 로그인 액티비티를 위한 인텐트를 생성한다.
     * @param context 컨텍스트
     * @return 로그인 액티비티를 위한 인텐트
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the SDK first, whatever its request code, so its own login screen
        // can finish its flow.
        PaycoLoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

        // A cancelled 9011 is reported as result code 9011 rather than RESULT_CANCELED, so the
        // caller can tell a refused agreement from a plain cancel. Any other cancelled request,
        // 9008 included, finishes with RESULT_CANCELED. A RESULT_OK for 9011 or 9008 re-runs the
        // member lookup; for any other request it changes nothing.
        if ((requestCode == 9011 || requestCode == 9008) && resultCode == RESULT_OK) {
            // The retry uses the token the manager currently holds, the same source used after the
            // first login.
            requestMemberDetail(PaycoLoginManager.getInstance().getAccessToken());
        } else if (requestCode == 9011 && resultCode == RESULT_CANCELED) {
            setResult(9011);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Login starts as soon as the layout is set; the rest of the flow is driven by the SDK and
        // API callbacks.
        startPaycoLogin();
    }
}
