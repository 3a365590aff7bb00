package com.pridalio.android.paycoid.api;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.http.HttpExecutor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Member APIs of the API gateway. The token a call acts with goes in the access_token header.
 * Answers carry "returnCode" ("0" = success).
 */
public class MemberApi {

    /**
     * One-time code for targetClientId (the app that asked for a login) issued for the member of
     * the token.
     */
    public static void getOnetimeCodeByToken(String serviceProviderCode, String clientId, String token, String targetClientId,
                                             HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        params.put("targetClientId", targetClientId);
        post("onetimeCode/issue", params, token, listener);
    }

    public static void getThirdPartyYn(String serviceProviderCode, String clientId, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        post("thirdParty", params, null, listener);
    }

    /**
     * Token of targetClientId for the member of a token of clientId. With simpleLogin the member
     * must have agreed to the target's terms, else the answer is 430 with a terms or provision
     * token.
     */
    public static void getTokenByOtherTokenWithSignature(String serviceProviderCode, String clientId, String clientSecret, String token,
                                                         String targetClientId, boolean thirdParty, boolean simpleLogin,
                                                         HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        params.put("clientSecret", clientSecret);
        params.put("targetClientId", targetClientId);
        params.put("thirdPartyYn", thirdParty ? "Y" : "N");
        params.put("simpleLoginYn", simpleLogin ? "Y" : "N");
        post("token/exchange", params, token, listener);
    }

    /**
     * Revokes the tokens of the list; logout marks that the current login ends with them.
     */
    public static void removeTokenByTokenList(String serviceProviderCode, JsonArray tokenList, boolean logout, String token,
                                              HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("tokenList", tokenList.toString());
        params.put("logoutYn", logout ? "Y" : "N");
        post("token/remove", params, token, listener);
    }

    /**
     * App login: binds the nonce another device holds to a one-time code of targetClientId for the
     * member of the token.
     */
    public static void setOnetimeCodeByToken(String serviceProviderCode, String clientId, String token, String targetClientId, String nonce,
                                             HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("clientId", clientId);
        params.put("targetClientId", targetClientId);
        params.put("nonce", nonce);
        post("onetimeCode/register", params, token, listener);
    }

    private static void post(String path, Map<String, String> params, String token, HttpExecutor.OnResponseListener<JSONObject> listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", token);
        HttpExecutor.postForm(UrlManager.getApiGatewayBaseUrl() + UrlManager.buildPath("member") + "/" + path, params, headers, listener);
    }
}
