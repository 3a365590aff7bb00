/*
 * Picks each server base URL from string resources by the environment in PaycoLoginConfig, and
 * reads the strings through PaycoLoginInstance's app context. The login and join page URLs share
 * one builder that appends the same OAuth query under the id server's /oauth2.0/ path.
 */
package com.pridalio.android.paycologin.env;

import android.net.Uri;

import com.pridalio.android.paycologin.EnvType;
import com.pridalio.android.paycologin.R;
import com.pridalio.android.paycologin.auth.PaycoLoginConfig;
import com.pridalio.android.paycologin.auth.PaycoLoginInstance;

/**
 * Server addresses of the login SDK, per environment. The base URLs are settings (string
 * resources): the id server with the login pages and OAuth endpoints, and the API gateway with
 * the member APIs.
 */
public class UrlManager {

    public static String getIdBaseUrl() {
        // Only EnvType.REAL selects the real resource. Any other value, including null, falls to
        // the alpha URL.
        return getString(PaycoLoginConfig.getEnvType() == EnvType.REAL
                ? R.string.com_pridalio_android_paycologin_id_server_url_real
                : R.string.com_pridalio_android_paycologin_id_server_url_alpha);
    }

    public static String getApiGatewayBaseUrl() {
        return getString(PaycoLoginConfig.getEnvType() == EnvType.REAL
                ? R.string.com_pridalio_android_paycologin_api_gateway_url_real
                : R.string.com_pridalio_android_paycologin_api_gateway_url_alpha);
    }

    /**
     * Builds the login page URL. For example, a base URL B gives
     * B/oauth2.0/authorize?response_type=code&... with the given values added in order.
     */
    public static Uri getAuthLoginUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("authorize", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    public static Uri getAuthJoinUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("join", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    /**
     * Uri.Builder encodes each query value. response_type is fixed to "code" because the page
     * answers with a code that is later traded for tokens.
     */
    private static Uri buildAuthUrl(String page, String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return Uri.parse(getIdBaseUrl() + "/oauth2.0/" + page).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("serviceTerms", serviceTerms)
                .appendQueryParameter("userLocale", lang)
                .appendQueryParameter("state", state)
                .build();
    }

    private static String getString(int resId) {
        // PaycoLoginInstance must already hold an app context before any URL is built here.
        return PaycoLoginInstance.getInstance().getAppContext().getString(resId);
    }
}
