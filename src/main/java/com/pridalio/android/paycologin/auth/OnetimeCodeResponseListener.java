/*
 * Receives the result of a one-time code request made with a stored simple-login token and turns
 * it into one of three outcomes on the owning fragment: success with the code, failure reported
 * with failCode, or an auth-fail dialog. It carries the account, row view id, user name and result
 * intent captured at click time so later steps act on the right row. Auth failure goes through
 * AuthFailDialogRunnable on the UI thread, and that dialog's confirm button calls back into
 * owner.doPostActionsByAuthFail.
 */
package com.pridalio.android.paycologin.auth;

import android.accounts.Account;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycologin.model.auth.UserOnetimeCode;

import java.io.IOException;

import org.json.JSONObject;

class OnetimeCodeResponseListener implements HttpExecutor.OnResponseListener<JSONObject> {
    final AuthLoginSimpleFragment owner;
    final Account account;
    final int viewId;
    final String name;
    final Intent intent;
    final int failCode;

    OnetimeCodeResponseListener(AuthLoginSimpleFragment owner, Account account, int viewId,
                                           String name, Intent intent, int failCode) {
        this.owner = owner;
        this.account = account;
        this.viewId = viewId;
        this.name = name;
        this.intent = intent;
        this.failCode = failCode;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        ProgressDialogHelper.hideProcessingDialog();
        // An I/O error with no data connection only shows a connectivity message, so no result
        // code is reported and the user stays on the list.
        if ( (exception instanceof IOException) && !owner.isDataConnected() ) {
            owner.showMsgNetworkAvailable(owner.langType);
        } else {
            Logger.e(AuthLoginSimpleFragment.TAG, "MemberApi.getOnetimeCodeByToken() API call onFailure():" + exception.getLocalizedMessage());

            owner.doPostActions(failCode);
        }
    }

    @Override
    public void onSuccess(@NonNull ApiResult<JSONObject> response) {
        try {
            // 간편 인증 실패 인지 검사한다.
            if (PaycoIdUtils.getApiGwResponse(response.getData()).isAuthFail()) {
                ProgressDialogHelper.hideProcessingDialog();

                UiThreadHelper.runOnUiThread(new AuthFailDialogRunnable(this));
            } else {
                UserOnetimeCode oneTimeCode = new UserOnetimeCode(response.getData());
                // Success needs both the success flag and a non-blank code; a successful response
                // with a blank code is still reported with failCode.
                if (oneTimeCode.isSuccess() && StringUtils.isNotBlank(oneTimeCode.getOnetimeCode())) {
                    owner.doPostActionsBySuccess(oneTimeCode.getOnetimeCode(), name, intent);
                } else {
                    PaycoIdLoggerUtils.printError(AuthLoginSimpleFragment.TAG, response.getData(), "MemberApi.getOnetimeCodeByToken() API call not success:");

                    owner.doPostActions(failCode);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or dispatching is logged and reported with failCode,
            // like an ordinary failure.
            Logger.e(AuthLoginSimpleFragment.TAG, e.getMessage(), e);

            owner.doPostActions(failCode);
        }
    }
}
