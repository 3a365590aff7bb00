package com.pridalio.android.paycoid.model.auth;

import org.json.JSONObject;

/**
 * Answer of the code-for-token exchange.
 */
public class UserToken {
    private final String accessToken;
    private final String refreshToken;
    private final long expiresIn;
    private final String displayId;

    public UserToken(JSONObject json) {
        accessToken = json.optString("access_token");
        refreshToken = json.optString("refresh_token");
        expiresIn = json.optLong("expires_in");
        displayId = json.optString("display_id");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * The member's PAYCO id, the name the simple-login account is kept under.
     */
    public String getDisplayId() {
        return displayId;
    }
}
