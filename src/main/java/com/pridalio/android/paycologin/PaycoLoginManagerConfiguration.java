/*
 * Values are filled through the nested Builder, whose build() returns the same instance it has
 * been filling, so later builder calls still change it. envType defaults to REAL and debug to
 * false, while the four strings stay null unless set. The language has no setter.
 */
package com.pridalio.android.paycologin;

/**
 * Settings of the login SDK, given once to PaycoLoginManager.init. The language is KOREAN.
 */
public class PaycoLoginManagerConfiguration {
    private String clientId;
    private String clientSecret;
    private String serviceProviderCode;
    private String appName;
    /**
     * setEnvType(null) is accepted and replaces the REAL default.
     */
    private EnvType envType = EnvType.REAL;
    /**
     * Final and set here, so every configuration reports KOREAN.
     */
    private final LangType langType = LangType.KOREAN;
    private boolean debug;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public String getAppName() {
        return appName;
    }

    public EnvType getEnvType() {
        return envType;
    }

    public LangType getLangType() {
        return langType;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        /**
         * Created with the builder, so each Builder yields exactly one configuration object
         * however often build() is called.
         */
        private final PaycoLoginManagerConfiguration configuration = new PaycoLoginManagerConfiguration();

        public Builder setClientId(String clientId) {
            configuration.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            configuration.clientSecret = clientSecret;
            return this;
        }

        public Builder setServiceProviderCode(String serviceProviderCode) {
            configuration.serviceProviderCode = serviceProviderCode;
            return this;
        }

        public Builder setAppName(String appName) {
            configuration.appName = appName;
            return this;
        }

        public Builder setEnvType(EnvType envType) {
            configuration.envType = envType;
            return this;
        }

        public Builder setDebug(boolean debug) {
            configuration.debug = debug;
            return this;
        }

        public PaycoLoginManagerConfiguration build() {
            return configuration;
        }
    }
}
