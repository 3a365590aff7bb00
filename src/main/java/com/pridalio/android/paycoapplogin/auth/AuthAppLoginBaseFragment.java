/*
 * Runs the second half of an app login. It exchanges an app code for a user token, registers a
 * one-time code with that token, stores the account locally and reports the outcome.
 * getUserTokenInfos shows a progress dialog and calls the token API with a freshly generated auth
 * state. Its callback checks that state and the access token, then calls
 * doAppLoginPostActionsByWebView, which posts the one-time code and, on success, calls
 * addSimpleAccount. Nearly every outcome ends in doPostActions, which shows the confirm dialog or
 * a failure message. The exception is a network failure while no data connection exists, which
 * only shows a network message.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoapplogin.model.auth.AppLoginResponse;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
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

import java.io.IOException;

import org.json.JSONObject;

public class AuthAppLoginBaseFragment extends BaseFragment {
    private static final String TAG = AuthAppLoginBaseFragment.class.getSimpleName();

    /**
     * Stores the display id as the member id together with the access token. A SecurityException
     * is logged with a localized message, toasted only when debug mode is enabled, and then
     * rethrown. The only caller catches it and reports a failure.
     */
    private void addSimpleAccount(String accessToken, String memberId, LangType langType, String mode) {
        boolean result = false;
        try {
            result = AccountHelper.addSimpleAccount(memberId, accessToken);
        } catch (SecurityException e) {
            Activity activity = getActivity();
            if (!ActivityUtils.activityNullOrFinishing(activity)) {
                Logger.e(TAG, AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg), e);
                if (PaycoIdConfig.isDebugEnable()) {
                    PaycoIdToast.makeText(activity, AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_security_msg), 1).show();
                }
            }
            throw e;
        }

        // A false result from account storage is reported as a login failure, just like an API
        // error.
        if (result) {
            doPostActions(true, langType, mode);
        } else {
            doPostActions(false, langType, mode);
        }
    }

    /**
     * Sends the one-time code with two client ids: the configured simple client id and the
     * caller's client id. It also sends the caller's nonce, all authorized by the access token
     * just obtained.
     */
    private void doAppLoginPostActionsByWebView(final String accessToken, final String displayId,
                                                String onetimeCode, String clientId, String nonce, final LangType langType, final String mode) {
        MemberApi.setOnetimeCodeByToken(onetimeCode, PaycoIdConfig.getSimpleClientId(), accessToken, clientId, nonce, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> response) {
                try {
                    AppLoginResponse appLoginResponse = new AppLoginResponse(response.getData());
                    // The account is stored only when the parsed response reports success. A
                    // non-success response is logged and ends the flow as a failure.
                    if (appLoginResponse.isSuccess()) {
                        addSimpleAccount(accessToken, displayId, langType, mode);
                    } else {
                        String message = "MemberApi.setOnetimeCodeByToken() API call not success:";
                        PaycoIdLoggerUtils.printError(TAG, response.getData(), message);
                        doPostActions(false, langType, mode);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    doPostActions(false, langType, mode);
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                // The progress dialog is hidden here directly because the offline branch returns
                // without reaching doPostActions, which would otherwise hide it.
                ProgressDialogHelper.hideProcessingDialog();
                // Only an IOException while no data connection exists is treated as offline. Any
                // other failure, including an IOException while connected, counts as a login
                // failure.
                if (e instanceof IOException && !isDataConnected()) {
                    showMsgNetworkAvailable(langType);
                    return;
                }
                String message = "MemberApi.setOnetimeCodeByToken() API call onFailure():" + e.getLocalizedMessage();
                Logger.e(TAG, message);
                doPostActions(false, langType, mode);
            }
        });
    }

    /**
     * The dialog receives the language type and mode as arguments. If the activity is gone or
     * finishing, it is silently not shown.
     */
    private void showAuthAppLoginConfirmDialog(LangType langType, String mode) {
        DialogFragment confirmDialog = new AuthAppLoginConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("langType", langType);
        args.putString("mode", mode);
        confirmDialog.setArguments(args);
        Activity activity = getActivity();
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            confirmDialog.show(activity.getFragmentManager(), "com_pridalio_android_paycoid_applogin_confirm_dialog");
        }
    }

    /**
     * The work is posted to the UI thread so the HTTP callbacks can call this directly. The
     * success flag decides between the confirm dialog and a failure message followed by closing
     * the activity.
     */
    public void doPostActions(final boolean success, final LangType langType, final String mode) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();
                if (success) {
                    showAuthAppLoginConfirmDialog(langType, mode);
                } else {
                    Activity activity = getActivity();

                    if (!ActivityUtils.activityNullOrFinishing(activity)) {
                        displayMsg(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_msg));
                        // After any failed step, the login activity closes once the message is
                        // displayed, so the user never stays on a half-finished login screen.
                        activity.finish();
                    }
                }
            }
        });

    }

    public void getUserTokenInfos(final String appCode, final String oneTimeCode, final String clientId, final String nonce, final LangType langType, final String mode) {
        // The processing dialog stays up across both chained API calls. It is hidden by
        // doPostActions, by either onFailure, or by onDestroy.
        ProgressDialogHelper.showProcessingDialog(getActivity(), langType);

        // The state is generated for each request and captured by the callback. A response is
        // accepted only if its "state" field equals this value; for example, a generated state
        // "abc" with a returned state "xyz" fails.
        final String authState = AuthStateUtils.generateAuthState();
        AuthApi.getUserTokenInfos(appCode, authState, true, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull Exception e) {
                ProgressDialogHelper.hideProcessingDialog();
                if (e instanceof IOException && !isDataConnected()) {
                    showMsgNetworkAvailable(langType);
                    return;
                }
                String message = "AuthApi.getUserTokenInfos() API call onFailure():" + e.getLocalizedMessage();
                Logger.e(TAG, message);
                doPostActions(false, langType, mode);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> response) {
                try {
                    JSONObject json = response.getData();
                    // A null data body counts as a failure rather than an exception, and is logged
                    // the same way as a non-success response.
                    if (json == null) {
                        String message = "AuthApi.getUserTokenInfos() API call not success:";
                        PaycoIdLoggerUtils.printError(TAG, response.getData(), message);
                        doPostActions(false, langType, mode);
                    } else {
                        // getString throws when the "state" key is missing. The catch below turns
                        // that into a failure post action.
                        String sourceState = json.getString("state");
                        if (!StringUtils.isBlank(sourceState) && sourceState.equals(authState)) {
                            UserToken userToken = new UserToken(json);
                            // A token response without an access token fails here, before the
                            // one-time code call is made.
                            if (StringUtils.isBlank(userToken.getAccessToken())) {
                                String message = "AuthApi.getUserTokenInfos() API call not success:";
                                PaycoIdLoggerUtils.printError(TAG, response.getData(), message);
                                doPostActions(false, langType, mode);
                            } else {
                                doAppLoginPostActionsByWebView(userToken.getAccessToken(),
                                        userToken.getDisplayId(), oneTimeCode, clientId, nonce, langType, mode);
                            }
                        } else {
                            String message = "authState does not match.";
                            PaycoIdLoggerUtils.printError(TAG, response.getData(), message);
                            doPostActions(false, langType, mode);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    doPostActions(false, langType, mode);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is hidden when the fragment is destroyed, so it cannot remain on screen after
        // an abandoned request.
        ProgressDialogHelper.hideProcessingDialog();
    }
}
