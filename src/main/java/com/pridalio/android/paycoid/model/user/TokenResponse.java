/*
 * Parsed once from the answer. A missing token part leaves getToken null, which callers check even
 * when isSuccess is true.
 */
package com.pridalio.android.paycoid.model.user;

import org.json.JSONObject;

/**
 * Answer of the token exchange: {"returnCode":"0","token":{...}}; "430" asks for the terms
 * agreement first.
 */
public class TokenResponse {
    private final String returnCode;
    private final Token token;

    public TokenResponse(JSONObject json) {
        returnCode = json.optString("returnCode");
        JSONObject tokenJson = json.optJSONObject("token");
        token = tokenJson == null ? null : new Token(tokenJson);
    }

    public boolean isSuccess() {
        return "0".equals(returnCode);
    }

    public Token getToken() {
        return token;
    }

    /**
     * Exposes the raw code so callers can tell the terms case apart from other failures, which
     * isSuccess lumps together.
     */
    public String getReturnCode() {
        return returnCode;
    }
}
