package com.pridalio.android.paycologin.env;

import com.pridalio.android.paycologin.auth.PaycoLoginConfig;
import com.pridalio.android.paycologin.model.user.ProvisionTokenInfo;

/**
 * Terms page for a login that needs the member's agreement first (return code 430); it sends
 * the member back to the TERMS callback.
 */
public class UrlMakeHelper {

    public static String getTermsUrl(ProvisionTokenInfo provisionTokenInfo, String langServerCode) {
        return android.net.Uri.parse(UrlManager.getIdBaseUrl() + "/oauth2.0/agreement").buildUpon()
                .appendQueryParameter("provisionToken", provisionTokenInfo.getProvisionToken())
                .appendQueryParameter("client_id", PaycoLoginConfig.getClientId())
                .appendQueryParameter("redirect_uri", PaycoLoginConfig.getTermsRedirectUri())
                .appendQueryParameter("userLocale", langServerCode)
                .build().toString();
    }
}
