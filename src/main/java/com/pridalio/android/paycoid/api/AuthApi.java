/*
 * Builds the form requests for the id server's OAuth token exchange and logout and hands them to
 * HttpExecutor.postForm, which sends them off the main thread and reports to the listener there.
 * Parameters go into a LinkedHashMap so the form body keeps this order, and postForm drops any
 * parameter whose value is null. Neither call sets headers of its own, but each passes a fresh
 * mutable map because postForm puts the form content type into it.
 */
package com.pridalio.android.paycoid.api;

import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.auth.PaycoIdConstants;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.http.HttpExecutor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OAuth endpoints of the id server.
 */
public class AuthApi {

    /**
     * Exchanges a login code for tokens. A simple login uses the simple-login client; the answer
     * echoes the state.
     */
    public static void getUserTokenInfos(String code, String state, boolean simple, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", PaycoIdConstants.PARAM_AUTH_GRANT_TYPE);
        // The simple flag picks id and secret together, so the pair sent always belongs to the
        // same client.
        params.put("client_id", simple ? PaycoIdConfig.getSimpleClientId() : PaycoIdConfig.getClientId());
        params.put("client_secret", simple ? PaycoIdConfig.getSimpleClientSecret() : PaycoIdConfig.getClientSecret());
        params.put(PaycoIdConstants.PARAM_CODE, code);
        params.put(PaycoIdConstants.PARAM_STATE, state);
        HttpExecutor.postForm(UrlManager.getIdBaseUrl() + UrlManager.buildPath("oauth2.0", "token"), params, new HashMap<String, String>(), listener);
    }

    public static void logout(String clientId, String clientSecret, String accessToken, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("access_token", accessToken);
        HttpExecutor.postForm(UrlManager.getIdBaseUrl() + UrlManager.buildPath("oauth2.0", "logout"), params, new HashMap<String, String>(), listener);
    }
}
