/*
 * Mutable holder filled through setters on a successful login and read by the app in
 * OnLoginListener.onLogin. Each getter returns what its setter last stored, or null or 0 before
 * that.
 */
package com.pridalio.android.paycoid;

import java.util.Hashtable;

/**
 * What a successful login hands to OnLoginListener.
 */
public class PaycoIdExtraResult {
    private Hashtable<String, String> extraInfo;
    private String accessToken;
    /**
     * 0 until set; its unit is not fixed here.
     */
    private long expiresIn;
    private String refreshToken;

    public Hashtable<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Hashtable<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
