/*
 * Builds form posts to the token and logout endpoints under the id server's base URL and hands
 * them to HttpExecutor with an empty header map. The JSON answer or the failure goes to the
 * caller's listener.
 */
package com.pridalio.android.paycologin.api;

import com.pridalio.android.paycologin.auth.PaycoLoginConfig;
import com.pridalio.android.paycologin.env.UrlManager;
import com.pridalio.android.paycologin.http.HttpExecutor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth endpoints of the id server.
 */
public class AuthApi {

    /**
     * Exchanges a login page's code for tokens; the answer echoes the state.
     */
    public static void getUserTokenInfos(String code, String state, HttpExecutor.OnResponseListener<JSONObject> listener) {
        // Authorization-code grant: client id and secret come from PaycoLoginConfig rather than
        // the arguments, so they need to be set before this runs.
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("client_id", PaycoLoginConfig.getClientId());
        params.put("client_secret", PaycoLoginConfig.getClientSecret());
        params.put("code", code);
        params.put("state", state);
        HttpExecutor.postForm(UrlManager.getIdBaseUrl() + "/oauth2.0/token", params, new HashMap<String, String>(), listener);
    }

    /**
     * Unlike the token call, the client credentials arrive as arguments here.
     */
    public static void logout(String clientId, String clientSecret, String accessToken, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("access_token", accessToken);
        HttpExecutor.postForm(UrlManager.getIdBaseUrl() + "/oauth2.0/logout", params, new HashMap<String, String>(), listener);
    }
}
