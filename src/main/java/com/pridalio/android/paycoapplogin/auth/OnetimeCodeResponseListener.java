/*
 * Receives the answer to the one-time code request for one chosen simple-login account and reports
 * it back to the fragment. An I/O failure while offline shows the fragment's network message.
 * Other failures, unsuccessful responses and exceptions while parsing call doPostActions with
 * false, and a successful AppLoginResponse calls it with true. An auth-fail gateway response
 * instead shows a dialog that cannot be cancelled, whose confirm button makes the fragment remove
 * that account and its row. All state is fixed at construction.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoapplogin.model.auth.AppLoginResponse;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;

import java.io.IOException;

import org.json.JSONObject;

class OnetimeCodeResponseListener implements HttpExecutor.OnResponseListener<JSONObject> {

	final AuthAppLoginSimpleFragment fragment;
	final LangType langType;
	final Account account;
	/**
	 * Id the fragment gave the account's row, used to find and hide that row after an auth
	 * failure.
	 */
	final int viewId;

	OnetimeCodeResponseListener(AuthAppLoginSimpleFragment fragment, LangType langType, final Account account, final int viewId) {
		this.fragment = fragment;
		this.langType = langType;
		this.account = account;
		this.viewId = viewId;
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		// The processing dialog is hidden before either failure branch runs.
		ProgressDialogHelper.hideProcessingDialog();

		if (e instanceof IOException && !fragment.isDataConnected()) {
			fragment.showMsgNetworkAvailable(langType);
		} else {
			Logger.e(AuthAppLoginSimpleFragment.TAG, "MemberApi.setOnetimeCodeByToken() API call onFailure():" + e.getLocalizedMessage());
			fragment.doPostActions(false, langType, fragment.mode);
		}
	}

	@Override
	public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
		try {
			// The gateway's auth-fail check comes first; only other responses are parsed as an
			// AppLoginResponse.
			if (PaycoIdUtils.getApiGwResponse(apiResult.getData()).isAuthFail()) {
				ProgressDialogHelper.hideProcessingDialog();

				// The dialog is built on the UI thread, and not at all once the activity is gone
				// or finishing.
				UiThreadHelper.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final Activity activity = fragment.getActivity();
						if (ActivityUtils.activityNullOrFinishing(activity)) {
							return;
						}

						new PaycoIdAlertDialogBuilder(activity)
								.setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_id_auth_fail_msg))
								.setCancelable(false)
								.setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Removal happens only after the user confirms, so the row
										// stays visible while the dialog is open.
										fragment.doPostActionsByAuthFail(account, viewId);
									}
								})
								.create()
								.show();
					}
				});
			} else {
				final AppLoginResponse response = new AppLoginResponse(apiResult.getData());
				if (response.isSuccess()) {
					fragment.doPostActions(true, langType, fragment.mode);
				} else {
					PaycoIdLoggerUtils.printError(AuthAppLoginSimpleFragment.TAG, apiResult.getData(), "MemberApi.setOnetimeCodeByToken() API call not success:");
					fragment.doPostActions(false, langType, fragment.mode);
				}
			}
		} catch (Exception e) {
			Logger.e(AuthAppLoginSimpleFragment.TAG, e.getMessage(), e);
			fragment.doPostActions(false, langType, fragment.mode);
		}
	}
}
