/*
 * Carries a login's access and refresh tokens, their lifetime and a map of extra info. It is
 * filled only through the nested Builder, and only the access token has a getter here.
 */
package com.pridalio.android.paycologin;

import java.util.Hashtable;

/**
 * Result of a login: the tokens and the service's extra info.
 */
public class PaycoLoginExtraResult {
    private Hashtable<String, String> extraInfo;
    private String accessToken;
    /**
     * Stays 0 unless the builder sets it.
     */
    private long expiresIn;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        /**
         * build() returns this same instance, so setters called after build() still change the
         * returned result, and a second build() returns the same object.
         */
        private final PaycoLoginExtraResult result = new PaycoLoginExtraResult();

        public Builder setExtraInfo(Hashtable<String, String> extraInfo) {
            result.extraInfo = extraInfo;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            result.accessToken = accessToken;
            return this;
        }

        public Builder setExpiresIn(long expiresIn) {
            result.expiresIn = expiresIn;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            result.refreshToken = refreshToken;
            return this;
        }

        public PaycoLoginExtraResult build() {
            return result;
        }
    }
}
