/*
 * Helpers for the login screens. One wraps the gateway's returnCode from a JSON answer so callers
 * can test for a refused token. The other shows a dialog in the SDK's language when the network is
 * down, letting the user cancel or open the wireless settings.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.PaycoIdConstants;

import org.json.JSONObject;

public class PaycoIdUtils {

    /**
     * What the API gateway itself says about a call, before the API's own answer.
     */
    public static class ApiGwResponse {
        /**
         * Null when no JSON was given and "" when the key is missing; in both cases isAuthFail is
         * false.
         */
        private final String returnCode;

        ApiGwResponse(String returnCode) {
            this.returnCode = returnCode;
        }

        /**
         * The gateway refused the token the call was made with (code "024").
         */
        public boolean isAuthFail() {
            return PaycoIdConstants.API_ERROR_CODE_AUTH_FAIL.equals(returnCode);
        }
    }

    public static ApiGwResponse getApiGwResponse(JSONObject json) {
        return new ApiGwResponse(json == null ? null : json.optString("returnCode"));
    }

    /**
     * Tells that the network can't be used and offers the network settings.
     */
    public static void showMsgNetworkAvailableOnUiThread(final Activity activity, final LangType langType) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, since the activity may have finished after the
                // call, and a dialog can't be shown over a finished activity.
                if (ActivityUtils.activityNullOrFinishing(activity)) {
                    return;
                }
                // All three texts follow langType rather than the device language. The cancel
                // button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_network_state_not_available))
                        .setNegativeButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_cancel), null)
                        .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system settings; nothing here waits for a result or
                                // rechecks the network.
                                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        })
                        .show();
            }
        });
    }
}
