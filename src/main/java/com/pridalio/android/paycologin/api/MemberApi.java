/*
 * Builds the form bodies for two member calls on the API gateway and posts them with
 * HttpExecutor.postForm, handing the JSON answer to the caller's listener. The Y/N answer of the
 * third-party call has the same form as the thirdPartyYn field that the one-time code exchange
 * sends.
 */
package com.pridalio.android.paycologin.api;

import com.pridalio.android.paycologin.auth.PaycoLoginConfig;
import com.pridalio.android.paycologin.env.UrlManager;
import com.pridalio.android.paycologin.http.HttpExecutor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Member APIs of the API gateway, used after a login through the PAYCO app.
 */
public class MemberApi {

    /**
     * Answer: thirdPartyYn "Y" or "N".
     */
    public static void getThirdPartyYn(String serviceProviderCode, String clientId, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        // The base URL is resolved on every call, so it follows whatever environment
        // PaycoLoginConfig holds at that moment. The empty map means no extra headers are sent.
        HttpExecutor.postForm(UrlManager.getApiGatewayBaseUrl() + "/member/thirdParty", params, new HashMap<String, String>(), listener);
    }

    /**
     * Exchanges the PAYCO app's one-time code for tokens (TokenResponse).
     */
    public static void getTokenByOnetimeCode(String serviceProviderCode, String clientId, String onetimeCode, boolean is3rdParty,
                                             HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        // The client secret is read from PaycoLoginConfig at call time rather than passed in by
        // the caller.
        params.put("clientSecret", PaycoLoginConfig.getClientSecret());
        params.put("onetimeCode", onetimeCode);
        // The boolean is sent as text: true gives "Y" and false gives "N".
        params.put("thirdPartyYn", is3rdParty ? "Y" : "N");
        HttpExecutor.postForm(UrlManager.getApiGatewayBaseUrl() + "/member/token/onetimeCode", params, new HashMap<String, String>(), listener);
    }
}
