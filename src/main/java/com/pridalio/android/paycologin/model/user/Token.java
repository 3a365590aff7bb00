package com.pridalio.android.paycologin.model.user;

import org.json.JSONObject;

/**
 * Tokens of a member API answer. A login that needs the terms agreed first carries only the
 * provision token (third party) or the terms token.
 */
public class Token {
    private final String accessToken;
    private final long expiresIn;
    private final String displayId;
    private final String refreshToken;
    private final String provisionToken;
    private final String termsToken;

    public Token(JSONObject jsonObject) {
        accessToken = jsonObject.optString("accessToken");
        expiresIn = jsonObject.optLong("expiresIn");
        displayId = jsonObject.optString("displayId");
        refreshToken = jsonObject.optString("refreshToken");
        provisionToken = jsonObject.optString("provisionToken");
        termsToken = jsonObject.optString("termsToken");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getProvisionToken() {
        return provisionToken;
    }

    public String getTermsToken() {
        return termsToken;
    }
}
