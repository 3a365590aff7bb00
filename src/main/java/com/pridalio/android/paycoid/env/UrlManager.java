/*
 * Builds the addresses the SDK opens or calls from two base URLs held as string resources, each
 * read again on every call through PaycoIdInstance's app context. The login, join, find-id and
 * find-password pages differ only in their last path segment and share one query built by
 * buildAuthUrl; the agreement page has a query of its own. Query values are added through
 * Uri.Builder, which percent-encodes them.
 */
package com.pridalio.android.paycoid.env;

import android.net.Uri;

import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.PaycoIdInstance;

/**
 * Server addresses of the SDK. The two base URLs are settings (string resources): the id server
 * with the login pages and OAuth endpoints, and the API gateway with the member APIs.
 */
public class UrlManager {

    public static String getIdBaseUrl() {
        return PaycoIdInstance.getInstance().getAppContext().getString(R.string.com_pridalio_android_paycoid_id_server_url);
    }

    public static String getApiGatewayBaseUrl() {
        return PaycoIdInstance.getInstance().getAppContext().getString(R.string.com_pridalio_android_paycoid_api_gateway_url);
    }

    /**
     * "a", "b" gives "/a/b".
     */
    public static String buildPath(String... segments) {
        // Segments are joined as given, with no encoding and no check for slashes; no segments
        // give an empty string.
        StringBuilder path = new StringBuilder();
        for (String segment : segments) {
            path.append('/').append(segment);
        }
        return path.toString();
    }

    /**
     * With page "authorize" this gives the id base URL plus "/oauth2.0/authorize" and the shared
     * query.
     */
    public static Uri getAuthLoginUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("authorize", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    public static Uri getAuthJoinUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("join", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    public static Uri getFindIdUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("findId", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    public static Uri getFindPasswordUrl(String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        return buildAuthUrl("findPassword", serviceProviderCode, clientId, redirectUri, serviceTerms, lang, state);
    }

    /**
     * Terms page for a login that needs the member's agreement first (return code 430).
     */
    public static Uri getAgreementUrl(String termsToken, String redirectUri, String lang) {
        // Unlike the other pages, this one sends no response_type, client id or state; the terms
        // token alone tells the server which login it belongs to.
        return Uri.parse(getIdBaseUrl() + buildPath("oauth2.0", "agreement")).buildUpon()
                .appendQueryParameter("termsToken", termsToken)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("userLocale", lang)
                .build();
    }

    private static Uri buildAuthUrl(String page, String serviceProviderCode, String clientId, String redirectUri, String serviceTerms, String lang, String state) {
        // Every auth page asks for response_type=code and carries the caller's state, which the
        // redirect is expected to return.
        return Uri.parse(getIdBaseUrl() + buildPath("oauth2.0", page)).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("serviceTerms", serviceTerms)
                .appendQueryParameter("userLocale", lang)
                .appendQueryParameter("state", state)
                .build();
    }
}
