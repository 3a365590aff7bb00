/*
 * Wraps a member API token answer. Only a returnCode of "0" counts as success, and the nested
 * token object becomes a Token.
 */
package com.pridalio.android.paycologin.model.user;

import org.json.JSONObject;

/**
 * {"returnCode":"0","token":{...}}; "430" asks for the terms agreement first.
 */
public class TokenResponse {
    private final String returnCode;
    private final Token token;

    public TokenResponse(JSONObject jsonObject) {
        returnCode = jsonObject.optString("returnCode");
        JSONObject tokenObject = jsonObject.optJSONObject("token");
        // getToken returns null when the answer has no token object, so callers must check it
        // before use.
        token = tokenObject == null ? null : new Token(tokenObject);
    }

    public boolean isSuccess() {
        return "0".equals(returnCode);
    }

    public Token getToken() {
        return token;
    }

    public String getReturnCode() {
        return returnCode;
    }
}
