/*
 * Shows a processing dialog, trades the login page's code for tokens through AuthApi, and closes
 * the screen with RESULT_OK or with the fail code the caller passed in. The answer is checked in
 * order: the call's success and body first, then the echoed state, then a non-blank access token.
 * Each failed check ends with its own Errors value (E122 to E124), and a transport exception ends
 * with E125. On success PaycoLoginInstance keeps the access token, the expiry, the display id and
 * the extra info. The refresh token goes back to the caller only in the result intent.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycologin.Errors;
import com.pridalio.android.paycologin.api.AuthApi;
import com.pridalio.android.paycologin.http.HttpExecutor;
import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.util.AidUtils;
import com.pridalio.android.paycologin.util.AuthStateUtils;
import com.pridalio.android.paycologin.util.ProgressDialogHelper;
import com.pridalio.android.paycologin.util.StringUtils;

import org.json.JSONObject;

/**
 * Base of the login web screen: exchanges the code the login page gave for tokens and ends the
 * screen with the result PaycoLoginSessionManager.onActivityResult reads (RESULT_OK with
 * "refresh_token", a fail code with pa_in_er_c / pa_in_er_msg, or a cancel).
 */
public class AuthBaseActivity extends Activity {

    private static final String TAG = AuthBaseActivity.class.getSimpleName();

    /**
     * OAuth token answer: access_token, refresh_token, expires_in, display_id and the state,
     * which must echo a state made for this exchange. On success the login is stored
     * with the service's extra info.
     */
    protected void getUserTokenInfos(final String code, final String extraInfo, final int failResultCode, final int cancelResultCode) {
        ProgressDialogHelper.showProcessingDialog(this);
        // A fresh state is made for each exchange and captured by the listener. An answer is
        // accepted only if it echoes this exact value.
        final String authState = AuthStateUtils.generateAuthState();
        AuthApi.getUserTokenInfos(code, authState, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                // The dialog is hidden first on every path, before the screen can finish.
                ProgressDialogHelper.hideProcessingDialog();
                JSONObject data = result.getData();
                // Either a refused call or an answer with no body ends with E122.
                if (!result.isSuccessful() || data == null) {
                    Logger.e(TAG, "token refused: " + data);
                    emitFail(failResultCode, Errors.E122);
                    return;
                }
                // A missing state field reads as an empty string through optString, so it passes
                // only if it equals authState.
                if (!authState.equals(data.optString("state"))) {
                    Logger.e(TAG, "token answer state does not match: " + data);
                    emitFail(failResultCode, Errors.E123);
                    return;
                }
                String accessToken = data.optString("access_token");
                if (StringUtils.isBlank(accessToken)) {
                    Logger.e(TAG, "no access token: " + data);
                    emitFail(failResultCode, Errors.E124);
                    return;
                }
                // A missing expires_in reads as 0 through optLong, and a missing display_id reads
                // as an empty string.
                PaycoLoginInstance.getInstance().saveLoginData(accessToken, data.optLong("expires_in"), data.optString("display_id"));
                PaycoLoginInstance.getInstance().setExtraInfo(extraInfo);
                AidUtils.sendLogAid(AuthBaseActivity.this);

                Intent intent = new Intent();
                // The refresh token is not stored here; the caller receives it only through this
                // extra of the RESULT_OK intent.
                intent.putExtra("refresh_token", data.optString("refresh_token"));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                ProgressDialogHelper.hideProcessingDialog();
                Logger.e(TAG, "AuthApi.getUserTokenInfos() failed: " + e.getMessage(), e);
                emitFail(failResultCode, Errors.E125);
            }
        });
    }

    /**
     * Puts the numeric error code and the enum constant's name under the keys the result reader
     * looks for, then closes the screen. For example, Errors.E123 is sent with pa_in_er_msg
     * "E123".
     */
    protected void emitFail(int resultCode, Errors errors) {
        Intent intent = new Intent();
        intent.putExtra("pa_in_er_c", errors.getErrorCode());
        intent.putExtra("pa_in_er_msg", errors.name());
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Sends only the result code, with no intent and no extras.
     */
    protected void emitCancel(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
