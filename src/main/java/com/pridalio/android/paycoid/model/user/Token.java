/*
 * Copies the five token fields from the "token" object once. A missing string reads as "" and a
 * missing expiresIn as 0, so an empty value, not null, marks an absent field.
 */
package com.pridalio.android.paycoid.model.user;

import org.json.JSONObject;

/**
 * The "token" part of a TokenResponse.
 */
public class Token {
    private final String accessToken;
    /**
     * Kept exactly as the server sent it; no unit conversion is done here.
     */
    private final long expiresIn;
    private final String refreshToken;
    private final String provisionToken;
    private final String termsToken;

    public Token(JSONObject json) {
        accessToken = json.optString("accessToken");
        expiresIn = json.optLong("expiresIn");
        refreshToken = json.optString("refreshToken");
        provisionToken = json.optString("provisionToken");
        termsToken = json.optString("termsToken");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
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
