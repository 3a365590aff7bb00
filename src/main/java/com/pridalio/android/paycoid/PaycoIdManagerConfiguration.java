/*
 * Holds the SDK settings as final fields copied once from a Builder. The Builder's defaults (empty
 * strings, KOREAN, REAL, the default UI color, false flags and an empty list) apply to whatever
 * the app does not set. The private constructor takes the builder, so only build() creates an
 * instance. The getters return the stored values as they are. The list and the extra-info object
 * are stored by reference, not copied.
 */
package com.pridalio.android.paycoid;

import com.pridalio.android.paycoid.auth.PaycoIdConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable SDK configuration, read through PaycoIdConfig. Built with {@link Builder}.
 */
public class PaycoIdManagerConfiguration {
    private final String clientId;
    private final String clientSecret;
    private final String serviceProviderCode;
    private final String appName;
    private final PaycoIdExtraInfo extraInfo;
    private final LangType langType;
    private final String uiColor;
    private final EnvType envType;
    private final boolean checkAppState;
    private final boolean debug;
    private final boolean serviceTerms;
    /**
     * Empty unless set; it is null if the setter was given null.
     */
    private final List<String> limitMultiLoginClientIdList;

    /**
     * Copies every builder field. A field added to Builder must also be copied here, or the
     * instance keeps the Java default.
     */
    private PaycoIdManagerConfiguration(Builder builder) {
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        serviceProviderCode = builder.serviceProviderCode;
        appName = builder.appName;
        extraInfo = builder.extraInfo;
        langType = builder.langType;
        uiColor = builder.uiColor;
        envType = builder.envType;
        checkAppState = builder.checkAppState;
        debug = builder.debug;
        serviceTerms = builder.serviceTerms;
        limitMultiLoginClientIdList = builder.limitMultiLoginClientIdList;
    }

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

    public PaycoIdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public LangType getLangType() {
        return langType;
    }

    public String getUiColor() {
        return uiColor;
    }

    public EnvType getEnvType() {
        return envType;
    }

    public boolean isCheckAppState() {
        return checkAppState;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isServiceTerms() {
        return serviceTerms;
    }

    public List<String> getLimitMultiLoginClientIdList() {
        return limitMultiLoginClientIdList;
    }

    /**
     * Each setter returns the same builder, so calls chain. build can be called more than once,
     * and each call takes the current values.
     */
    public static class Builder {
        /**
         * Strings start empty, so an unset value is read as "" rather than null; a setter given
         * null stores null.
         */
        private String clientId = "";
        private String clientSecret = "";
        private String serviceProviderCode = "";
        private String appName = "";
        /**
         * No default: stays null unless set.
         */
        private PaycoIdExtraInfo extraInfo;
        private LangType langType = LangType.KOREAN;
        private String uiColor = PaycoIdConstants.DEFAULT_UI_COLOR;
        private EnvType envType = EnvType.REAL;
        /**
         * The boolean flags default to false.
         */
        private boolean checkAppState;
        private boolean debug;
        private boolean serviceTerms;
        /**
         * A new list for each builder; the setter replaces it rather than adding to it.
         */
        private List<String> limitMultiLoginClientIdList = new ArrayList<>();

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setServiceProviderCode(String serviceProviderCode) {
            this.serviceProviderCode = serviceProviderCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setExtraInfo(PaycoIdExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setLangType(LangType langType) {
            this.langType = langType;
            return this;
        }

        public Builder setUiColor(String uiColor) {
            this.uiColor = uiColor;
            return this;
        }

        public Builder setEnvType(EnvType envType) {
            this.envType = envType;
            return this;
        }

        public Builder setCheckAppState(boolean checkAppState) {
            this.checkAppState = checkAppState;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setServiceTerms(boolean serviceTerms) {
            this.serviceTerms = serviceTerms;
            return this;
        }

        public Builder setLimitMultiLoginClientIdList(List<String> limitMultiLoginClientIdList) {
            this.limitMultiLoginClientIdList = limitMultiLoginClientIdList;
            return this;
        }

        /**
         * Checks nothing, so a missing client id or secret is not caught here.
         */
        public PaycoIdManagerConfiguration build() {
            return new PaycoIdManagerConfiguration(this);
        }
    }
}
