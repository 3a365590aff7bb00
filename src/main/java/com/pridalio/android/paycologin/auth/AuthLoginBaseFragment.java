/*
 * Exchanges an authorization code for a one-time code and finishes the hosting activity with the
 * outcome. getUserTokenInfos shows a progress dialog, fetches a user token and checks that the
 * response echoes a freshly generated state value, then getOnetimeCodeBySimpleToken trades the
 * access token for a one-time code. When an account may be added, addSimpleAccount registers it on
 * the UI thread before success is reported. Outcomes end in doPostActions with a fail code or
 * doPostActionsBySuccess, except an IOException while offline, which shows a network message and
 * leaves the activity open.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.base.BaseFragment;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.auth.UserToken;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.AuthStateUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.widget.PaycoIdToast;
import com.pridalio.android.paycologin.model.auth.UserOnetimeCode;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Subclasses start the flow with getUserTokenInfos and may reuse doPostActions,
 * doPostActionsBySuccess and makeIntentByActivityResult when they finish the activity themselves.
 */
public class AuthLoginBaseFragment extends BaseFragment {
    private static final String TAG = AuthLoginBaseFragment.class.getSimpleName();

    /**
     * authResultIntent supplies the extras copied into the success result, failResultCode is the
     * activity result for every failure path, and langType picks the language of the dialog and
     * messages.
     */
    protected void getUserTokenInfos(String authCode, final String clientId, final Intent authResultIntent, final int failResultCode, final int successResultType, final LangType langType) {
        ProgressDialogHelper.showProcessingDialog(getActivity(), langType);


        // A new state is generated for each call, so a response can only pass the check below if
        // it echoes the value sent with this request.
        final String authState = AuthStateUtils.generateAuthState();


        AuthApi.getUserTokenInfos(authCode, authState, true, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> resultMsg) {
                try {
                    JSONObject jObj = resultMsg.getData();
                    // A response without data is treated as a failure rather than parsed.
                    if (jObj == null) {
                        PaycoIdLoggerUtils.printError(TAG, resultMsg.getData(), "AuthApi.getUserTokenInfos() API call not success:");
                        doPostActions(failResultCode);
                    } else {
                        // getString throws when "state" is missing, and the catch below turns that
                        // into the fail code.
                        String state = jObj.getString("state");
                        // The return is needed because the token handling below would otherwise
                        // run after the activity has already been given the fail code.
                        if (StringUtils.isBlank(state) || !state.equals(authState)) {
                            PaycoIdLoggerUtils.printError(TAG, resultMsg.getData(), "AuthState does not match.");
                            doPostActions(failResultCode);
                            return;
                        }


                        UserToken userTokenObj;
                        userTokenObj = new UserToken(jObj);

                        // A token object without an access token cannot be exchanged, so it counts
                        // as a failed call.
                        if (StringUtils.isNotBlank(userTokenObj.getAccessToken())) {
                            // The token's display id is passed on as the login id that ends up in
                            // the result's "id" extra.
                            getOnetimeCodeBySimpleToken(userTokenObj.getDisplayId(), userTokenObj.getAccessToken(), clientId, authResultIntent, failResultCode, successResultType, langType);
                        } else {
                            PaycoIdLoggerUtils.printError(TAG, resultMsg.getData(), "AuthApi.getUserTokenInfos() API call not success:");
                            doPostActions(failResultCode);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing the token or starting the next call ends the
                    // flow with the fail code.
                    Logger.e(TAG, e.getMessage(), e);
                    doPostActions(failResultCode);
                }
            }

            @Override
            public void onFailure(@NonNull Exception ex) {
                // The dialog is hidden here directly because the offline branch does not go
                // through doPostActions.
                ProgressDialogHelper.hideProcessingDialog();
                // Only an IOException while no data connection exists shows the network message;
                // the activity is not given a result or finished in that case.
                if (ex instanceof IOException && !isDataConnected()) {
                    showMsgNetworkAvailable(langType);
                } else {
                    Logger.e(TAG, "AuthApi.getUserTokenInfos() API call onFailure():" + ex.getLocalizedMessage());
                    doPostActions(failResultCode);
                }
            }
        });
    }

    private void getOnetimeCodeBySimpleToken(final String loginId, final String simpleToken, final String clientId, final Intent authResultIntent, final int failType, final int successType, final LangType langType) {
        // The configured simple service provider code and client id accompany the access token,
        // while clientId is the one passed into getUserTokenInfos.
        MemberApi.getOnetimeCodeByToken(
                PaycoIdConfig.getSimpleServiceProviderCode(),
                PaycoIdConfig.getSimpleClientId(),
                simpleToken,
                clientId
                , new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> resultMsg) {
                        try {
                            UserOnetimeCode userOnetimeCode = new UserOnetimeCode(resultMsg.getData());
                            // Both the success flag and a non-blank one-time code are required;
                            // either one missing gives the fail code.
                            if (userOnetimeCode.isSuccess() && StringUtils.isNotBlank(userOnetimeCode.getOnetimeCode())) {
                                // When an account can be added, it is stored before the code is
                                // returned; otherwise the code is returned at once.
                                if (AccountHelper.isPossibleAddSimpleAccount()) {
                                    addSimpleAccount(loginId, simpleToken, userOnetimeCode, authResultIntent, failType, successType, langType);
                                } else {
                                    doPostActionsBySuccess(userOnetimeCode.getOnetimeCode(), loginId, authResultIntent);
                                }
                            } else {
                                PaycoIdLoggerUtils.printError(TAG, resultMsg.getData(), "MemberApi.getOnetimeCodeByToken() API call not success:");
                                doPostActions(failType);
                            }
                        } catch (Exception e) {
                            // Exceptions from building UserOnetimeCode or from the next step end
                            // with the fail code.
                            Logger.e(TAG, e.getMessage(), e);
                            doPostActions(failType);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception ex) {
                        ProgressDialogHelper.hideProcessingDialog();
                        if (ex instanceof IOException && !isDataConnected()) {
                            showMsgNetworkAvailable(langType);
                        } else {
                            Logger.e(TAG, "MemberApi.getOnetimeCodeByToken() API call onFailure():" + ex.getLocalizedMessage());
                            doPostActions(failType);
                        }
                    }
                });
    }

    /**
     * The dialog is hidden even when the fragment is detached; the result is set and the activity
     * finished only while getActivity returns an activity.
     */
    protected void doPostActions(int resultCode) {
        ProgressDialogHelper.hideProcessingDialog();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    private void addSimpleAccount(final String addId, final String simpleToken, final UserOnetimeCode userOnetimeCode, final Intent authResultIntent, final int resultFailCode, final int resultSuccessCode, final LangType langType) {
        // The account registration, toast and result handling all run inside this Runnable on the
        // UI thread.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess;
                try {
                    isSuccess = AccountHelper.addSimpleAccount(addId, simpleToken);
                } catch (SecurityException securityException) {

                    // On a SecurityException the localized message is logged only while the
                    // activity is alive and not finishing, and the toast is shown only when
                    // debugging is enabled.
                    Activity activity = getActivity();
                    if (!ActivityUtils.activityNullOrFinishing(activity)) {
                        Logger.e(TAG, AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg), securityException);

                        if (PaycoIdConfig.isDebugEnable()) {
                            PaycoIdToast.makeText(activity, AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg), 1).show();
                        }
                    }
                    // The exception is logged after the locale message is resolved, and the flow
                    // ends with the fail code.
                    doPostActions(resultFailCode);
                    return;
                }

                // A false return from addSimpleAccount ends the flow with the fail code, just as
                // an exception does.
                if (isSuccess) {
                    doPostActionsBySuccess(userOnetimeCode.getOnetimeCode(), addId, authResultIntent);
                } else {
                    doPostActions(resultFailCode);
                }
            }
        });
    }

    /**
     * The result carries the one-time code and login id plus five extras copied by key from the
     * request intent; absent keys come back as null strings.
     */
    protected void doPostActionsBySuccess(String onetimeCode, String loginId, Intent authIntent) {
        ProgressDialogHelper.hideProcessingDialog();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("onetimeCode", onetimeCode);
        resultIntent.putExtra("id", loginId);
        resultIntent.putExtra("serviceProviderCode", authIntent.getStringExtra("serviceProviderCode"));
        resultIntent.putExtra("clientId", authIntent.getStringExtra("clientId"));
        resultIntent.putExtra("clientPackageName", authIntent.getStringExtra("clientPackageName"));
        resultIntent.putExtra("appName", authIntent.getStringExtra("appName"));
        resultIntent.putExtra("paycoLoginSdkVersion", authIntent.getStringExtra("paycoLoginSdkVersion"));

        Activity activity = getActivity();
        if (activity != null) {
            // The success result code is derived from the request's "paycoLoginSdkVersion" extra,
            // so the same extra decides both a field of the result intent and its code.
            activity.setResult(AuthCallbackResultCodeOffset.ONETIME_SUCCESS.toResultCode(authIntent.getStringExtra("paycoLoginSdkVersion")), resultIntent);
            activity.finish();
        }
    }

    /**
     * Uses the same five keys that doPostActionsBySuccess reads, so an intent built here can be
     * passed in as authResultIntent.
     */
    protected Intent makeIntentByActivityResult(String serviceProviderCode, String clientId, String clientPackageName, String appName, String paycoLoginSdkVersion) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("serviceProviderCode", serviceProviderCode);
        resultIntent.putExtra("clientId", clientId);
        resultIntent.putExtra("clientPackageName", clientPackageName);
        resultIntent.putExtra("appName", appName);
        resultIntent.putExtra("paycoLoginSdkVersion", paycoLoginSdkVersion);

        return resultIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hiding the dialog here keeps it from outliving the fragment when a network callback has
        // not arrived before destruction.
        ProgressDialogHelper.hideProcessingDialog();
    }

}
