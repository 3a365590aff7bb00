/*
 * Shared login-completion logic for authentication fragments. getUserTokenInfos exchanges an
 * authorization code for a user token, then branches on the action type. For SIMPLE_ACCOUNT it
 * stores the token as an account and closes the activity. For the other types it saves the login,
 * resolves whether the service is third-party, swaps the token for a simple-login token and stores
 * that as an account. Each step is an asynchronous API call whose callback starts the next. The
 * flow ends through doPostActions (hide dialog, set result code, finish), through resetLoginData
 * (clear login state first), or, for SIMPLE_ACCOUNT, by showing a fail message and finishing.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.base.BaseFragment;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.auth.UserToken;
import com.pridalio.android.paycoid.model.provider.ThirdPartyInfo;
import com.pridalio.android.paycoid.model.user.TokenResponse;
import com.pridalio.android.paycoid.preference.ServiceProviderPreference;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AidUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.AuthStateUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.widget.PaycoIdToast;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Fragment 호출 공통
 */
public class AuthBaseFragment extends BaseFragment {
    private static final String TAG = AuthBaseFragment.class.getSimpleName();

    /**
     * The boolean sent to AuthApi is true only for SIMPLE_ACCOUNT. The two result codes mean
     * nothing to this class and are only handed to setResult: the fail code on non-network errors,
     * the success code once the simple account is stored. Example: a LOGIN flow with a matching
     * state and a non-blank token saves the login, sets extraInfo and continues in
     * saveSimpleToken.
     */
    public void getUserTokenInfos(final String code,
                                  final String extraInfo,
                                  final int resultCodeFailModuleMain,
                                  final int resultCodeSuccessModuleMain,
                                  final AuthActionType authActionType,
                                  final LangType langType) {
        ProgressDialogHelper.showProcessingDialog(getActivity(), langType);

        // Held in a final local so the callback compares the echoed state with the value generated
        // for this very call.
        final String authState = AuthStateUtils.generateAuthState();
        AuthApi.getUserTokenInfos(code, authState, authActionType == AuthActionType.SIMPLE_ACCOUNT,
                new HttpExecutor.OnResponseListener<JSONObject>() {

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                try{
                    JSONObject jsonData = result.getData();
                    // A null body is a failure. SIMPLE_ACCOUNT shows a localized message and
                    // finishes a live activity without a result code; other types finish with the
                    // fail code.
                    if (jsonData == null) {
                        ProgressDialogHelper.hideProcessingDialog();
                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "AuthApi.getUserTokenInfos() API call not success:");
                        if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                            Activity activity = getActivity();
                            if(!ActivityUtils.activityNullOrFinishing(activity)) {
                                displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_simple_account_fail_msg));
                                activity.finish();
                            }
                        }
                        else {
                            // This exit and the next two use doPostActions, so unlike the catch
                            // block they set the fail code without clearing the login state.
                            doPostActions(resultCodeFailModuleMain);
                        }
                        return;
                    }

                    // getString throws when the state key is missing, which lands in the catch
                    // block. A blank or different state is rejected here, e.g. sent abc and
                    // received abd.
                    String authCodeState = jsonData.getString("state");
                    if(StringUtils.isBlank(authCodeState) || !authCodeState.equals(authState)) {
                        ProgressDialogHelper.hideProcessingDialog();
                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "authState does not match.");
                        if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                            Activity activity = getActivity();
                            if(!ActivityUtils.activityNullOrFinishing(activity)) {
                                displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_simple_account_fail_msg));
                                activity.finish();
                            }
                        }
                        else {
                            doPostActions(resultCodeFailModuleMain);
                        }
                        return;
                    }
                    UserToken userToken = new UserToken(jsonData);

                    // For non-SIMPLE_ACCOUNT types the dialog is hidden by doPostActions.
                    if (StringUtils.isBlank(userToken.getAccessToken())) {
                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "AuthApi.getUserTokenInfos() API call not success:");
                        if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                            Activity activity = getActivity();
                            if(!ActivityUtils.activityNullOrFinishing(activity)) {
                                displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_simple_account_fail_msg));
                                activity.finish();
                            }
                        }
                        else {
                            doPostActions(resultCodeFailModuleMain);
                        }
                        return;
                    }

                    // SIMPLE_ACCOUNT only registers the returned display id and token as an
                    // account and closes; it does not save login info or set a result code.
                    if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                        addSimpleAccountByAccountManager(userToken.getDisplayId(), userToken.getAccessToken(), langType);
                    }
                    else {
                        // Login info is saved before the simple-token exchange, so any later
                        // failure in the chain depends on resetLoginData clearing it again.
                        PaycoIdInstance.getInstance().saveLoginInfo(userToken.getAccessToken(),
                                userToken.getExpiresIn(), userToken.getRefreshToken(), userToken.getDisplayId());
                        PaycoIdInstance.getInstance().setExtraInfo(extraInfo);

                        saveSimpleToken(userToken.getAccessToken(), resultCodeFailModuleMain, resultCodeSuccessModuleMain, langType);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    ProgressDialogHelper.hideProcessingDialog();
                    if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                        Activity activity = getActivity();
                        if(!ActivityUtils.activityNullOrFinishing(activity)) {
                            displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_simple_account_fail_msg));
                            activity.finish();
                        }
                    }
                    else {
                        resetLoginData(resultCodeFailModuleMain);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                ProgressDialogHelper.hideProcessingDialog();
                // An IOException while there is no data connection only hides the dialog and shows
                // the network message; the activity is neither finished nor given a result.
                if (e instanceof IOException && !isDataConnected()) {
                    showMsgNetworkAvailable(langType);
                }
                else {
                    Logger.e(TAG, "AuthApi.getUserTokenInfos() API call onFailure():" + e.getLocalizedMessage());
                    if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                        Activity activity = getActivity();
                        if(!ActivityUtils.activityNullOrFinishing(activity)) {
                            displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_simple_account_fail_msg));
                            activity.finish();
                        }
                    }
                    else {
                        resetLoginData(resultCodeFailModuleMain);
                    }
                }
            }
        });
    }

    /**
     * Resolves the third-party flag before the token exchange. A cached Boolean is used directly;
     * only when it is null is checkThirdParty called, and a Y or N answer is cached, then passed
     * on. Any other answer, a parse error or a call failure resets the login with the fail code.
     * Example: no cached value and an answer of N stores false and calls the five-argument
     * overload with false.
     */
    private void saveSimpleToken(String token, final int resultCodeFailModuleMain, final int resultCodeSuccessModuleMain, final LangType langType) {
        final ServiceProviderPreference serviceProviderPreference = ServiceProviderPreference.get();
        final Boolean isThirdPartyValue = serviceProviderPreference.isThirdParty();
        if (isThirdPartyValue == null) {
            checkThirdParty(new HttpExecutor.OnResponseListener<JSONObject>() {

                @Override
                public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                    try{
                        ThirdPartyInfo isThirdPartyInfo = new ThirdPartyInfo(result.getData());
                        if ("Y".equals(isThirdPartyInfo.getThirdPartyYn())) {
                            serviceProviderPreference.setThirdParty(true);

                            saveSimpleToken(token, true, resultCodeFailModuleMain, resultCodeSuccessModuleMain, langType);
                        }
                        else if ("N".equals(isThirdPartyInfo.getThirdPartyYn())) {
                            serviceProviderPreference.setThirdParty(false);

                            saveSimpleToken(token, false, resultCodeFailModuleMain, resultCodeSuccessModuleMain, langType);
                        }
                        else {
                            PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.getThirdPartyYn() API call not success:");
                            resetLoginData(resultCodeFailModuleMain);
                        }
                    }
                    catch (Exception e) {
                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.getThirdPartyYn() API call not success:");
                        resetLoginData(resultCodeFailModuleMain);
                    }
                }

                @Override
                public void onFailure(@NonNull Exception e) {
                    Logger.e(TAG, "MemberApi.getThirdPartyYn() API call not success:" + e.getMessage());
                    resetLoginData(resultCodeFailModuleMain);
                }
            });
        }
        else {
            saveSimpleToken(token, isThirdPartyValue, resultCodeFailModuleMain, resultCodeSuccessModuleMain, langType);
        }
    }

    /**
     * Exchanges the user access token for a simple-login token using the configured service
     * provider code, client id and secret and the simple client id. On success the new access
     * token goes to addSimpleAccount; otherwise the login is reset with the fail code.
     */
    private void saveSimpleToken(String token, boolean isThirdParty, final int resultCodeFailModuleMain, final int resultCodeSuccessModuleMain, final LangType langType) {
        MemberApi.getTokenByOtherTokenWithSignature(PaycoIdConfig.getServiceProviderCode(), PaycoIdConfig.getClientId(), PaycoIdConfig.getClientSecret(), token, PaycoIdConfig.getSimpleClientId(), isThirdParty, false,
                new HttpExecutor.OnResponseListener<JSONObject>() {

                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                        try{
                            TokenResponse tokenResponse = new TokenResponse(result.getData());
                            if (tokenResponse.isSuccess()) {
                                addSimpleAccount(tokenResponse.getToken().getAccessToken(), resultCodeFailModuleMain, resultCodeSuccessModuleMain, langType);
                            }
                            else {
                                PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.getTokenByOtherToken() API call not success:");
                                resetLoginData(resultCodeFailModuleMain);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage(), e);
                            ProgressDialogHelper.hideProcessingDialog();
                            resetLoginData(resultCodeFailModuleMain);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        ProgressDialogHelper.hideProcessingDialog();
                        // The network-unavailable case clears the login state itself, because
                        // resetLoginData is not called here and saveLoginInfo has already run.
                        if (e instanceof IOException && !isDataConnected()) {
                            PaycoIdInstance.getInstance().clearLoginState();
                            showMsgNetworkAvailable(langType);
                        }
                        else {
                            Logger.e(TAG, "MemberApi.getTokenByOtherToken() API call onFailure():" + e.getLocalizedMessage());
                            resetLoginData(resultCodeFailModuleMain);
                        }
                    }
                });
    }

    private void addSimpleAccount(final String tokenValue,
                                  final int resultCodeFailModuleMain,
                                  final int resultCodeSuccessModuleMain,
                                  final LangType langType) {
        // Account creation and the result handling are posted to the UI thread, where getActivity
        // is read once for all branches.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                final Activity activity = getActivity();
                try {
                    // The account is stored under PaycoIdInstance.getId() with the token from the
                    // exchange.
                    isSuccess = AccountHelper.addSimpleAccount(PaycoIdInstance.getInstance().getId(), tokenValue);
                } catch (SecurityException e) {
                    if (activity != null) {
                        String message = AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg);
                        Logger.e(TAG, message, e);
                        if (PaycoIdConfig.isDebugEnable()) {
                            // The security message is shown as a toast only when PaycoIdConfig
                            // debug is enabled; otherwise it is only logged.
                            PaycoIdToast.makeText(activity, message, 1).show();
                        }
                    }
                    // The exception is logged, and the flow ends with the fail code.
                    resetLoginData(resultCodeFailModuleMain);
                    return;
                }

                // On success the account-manager creation value for the same id is saved and
                // AidUtils.sendLogAid is called before finishing with the success code. A false
                // return is handled like a failure.
                if (isSuccess) {
                    PaycoIdInstance.getInstance().saveAmCreated(AccountHelper.getAmCreated(PaycoIdInstance.getInstance().getId()));
                    if (activity != null) {
                        AidUtils.sendLogAid(activity);
                    }

                    doPostActions(resultCodeSuccessModuleMain);
                }
                else {
                    resetLoginData(resultCodeFailModuleMain);
                }
            }
        });
    }

    /**
     * Used only for SIMPLE_ACCOUNT. It stores the account under the given user id and token and
     * ignores the boolean result. The activity is finished without any result code.
     */
    private void addSimpleAccountByAccountManager(final String userId, final String accessToken, final LangType langType) {

        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountHelper.addSimpleAccount(userId, accessToken);
                } catch (SecurityException e) {
                    Activity activity = getActivity();
                    if (!ActivityUtils.activityNullOrFinishing(activity)) {
                        String message = AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg);
                        Logger.e(TAG, message, e);
                        if (PaycoIdConfig.isDebugEnable()) {
                            PaycoIdToast.makeText(activity, message, 1).show();
                        }
                    }
                    // The exception is logged, and the dialog hide and finish below still run.
                }

                ProgressDialogHelper.hideProcessingDialog();

                Activity activity = getActivity();
                if (!ActivityUtils.activityNullOrFinishing(activity)) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Protected and overridable; the default asks MemberApi using the configured service provider
     * code and client id.
     */
    protected void checkThirdParty(HttpExecutor.OnResponseListener<JSONObject> onResponseListener) {
        MemberApi.getThirdPartyYn(PaycoIdConfig.getServiceProviderCode(), PaycoIdConfig.getClientId(), onResponseListener);
    }

    /**
     * Common exit: hides the dialog, then sets the result and finishes only if the fragment still
     * has an activity. A detached fragment loses the result.
     */
    public void doPostActions(int resultCodeModuleMain) {
        ProgressDialogHelper.hideProcessingDialog();

        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCodeModuleMain);
            activity.finish();
        }
    }

    /**
     * Clears the login state held by PaycoIdInstance before finishing, so login info stored by
     * saveLoginInfo is not left behind after a failed chain.
     */
    private void resetLoginData(int resultCodeModuleMain) {
        PaycoIdInstance.getInstance().clearLoginState();
        doPostActions(resultCodeModuleMain);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the dialog on destroy so it does not outlive the fragment when a callback never
        // reaches doPostActions.
        ProgressDialogHelper.hideProcessingDialog();
    }
}
