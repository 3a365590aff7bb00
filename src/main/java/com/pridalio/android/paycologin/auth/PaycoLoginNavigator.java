/*
 * Each method opens PaycoLoginAuthWebViewActivity for a result. It names the page in the
 * "authActionType" extra and uses the matching code from AuthCallbackRequestCodeOffset, so the
 * result can be routed back: LOGIN uses 0x5143, JOIN 0x5144 and AGREEMENT 0x5145. The methods are
 * package-private, so only the auth package can call them.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.paycologin.model.user.ProvisionTokenInfo;

/**
 * Starts the login web screen (PaycoLoginAuthWebViewActivity) for a result.
 */
public class PaycoLoginNavigator {

    static void goWebViewLogin(Activity activity) {
        Intent intent = new Intent(activity, PaycoLoginAuthWebViewActivity.class);
        intent.putExtra("authActionType", AuthActionType.LOGIN);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.LOGIN.toRequestCode());
    }

    static void goWebViewJoin(Activity activity) {
        Intent intent = new Intent(activity, PaycoLoginAuthWebViewActivity.class);
        intent.putExtra("authActionType", AuthActionType.JOIN);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.JOIN.toRequestCode());
    }

    static void goWebViewAgreement(Activity activity, ProvisionTokenInfo provisionTokenInfo) {
        Intent intent = new Intent(activity, PaycoLoginAuthWebViewActivity.class);
        intent.putExtra("authActionType", AuthActionType.SERVICE_AGREEMENT);
        // The agreement page needs the provision token. ProvisionTokenInfo is Serializable, so the
        // whole object travels as this extra.
        intent.putExtra("provisionTokenInfo", provisionTokenInfo);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.AGREEMENT.toRequestCode());
    }
}
