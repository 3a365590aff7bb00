package com.pridalio.android.paycoid.auth;

import com.pridalio.android.paycoid.EnvType;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.PaycoIdManager;

import java.util.List;

/**
 * Static access to the SDK configuration.
 */
public class PaycoIdConfig {

    /**
     * Gets auth redirect uri.
     *
     * @return the auth redirect uri
     */
    public static String getAuthRedirectUri() {
        // A fixed constant, unlike the getters below that read the live configuration.
        return PaycoIdConstants.AUTH_REDIRECT_URI;
    }

    /**
     * Gets auth agreement redirect uri.
     *
     * @return the auth agreement redirect uri
     */
    public static String getAuthAgreementRedirectUri() {
        return PaycoIdConstants.AUTH_AGREEMENT_REDIRECT_URI;
    }

    /**
     * Gets client id.
     *
     * @return the client id
     */
    public static String getClientId() {
        // Each getter reads the manager's configuration on every call, so a later configuration
        // change is seen at once.
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getClientId();
    }

    /**
     * Gets client secret.
     *
     * @return the client secret
     */
    public static String getClientSecret() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getClientSecret();
    }

    /**
     * Gets extra info.
     *
     * @return the extra info
     */
    public static PaycoIdExtraInfo getExtraInfo() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getExtraInfo();
    }

    /**
     * Gets simple client id.
     *
     * @return the simple client id
     */
    public static String getSimpleClientId() {
        // REAL selects the real id. Every other env type, including null, gets the alpha id.
        EnvType envType = getEnvType();
        if (EnvType.REAL == envType) {
            return PaycoIdConstants.SIMPLE_LOGIN_REAL_CLIENT_ID;
        }
        return PaycoIdConstants.SIMPLE_LOGIN_ALPHA_CLIENT_ID;
    }

    /**
     * Gets simple client secret.
     *
     * @return the simple client secret
     */
    public static String getSimpleClientSecret() {
        // Follows the same REAL-or-alpha rule as getSimpleClientId, so id and secret always come
        // from the same env.
        EnvType envType = getEnvType();
        if (EnvType.REAL == envType) {
            return PaycoIdConstants.SIMPLE_LOGIN_REAL_CLIENT_SECRET;
        }
        return PaycoIdConstants.SIMPLE_LOGIN_ALPHA_CLIENT_SECRET;
    }

    /**
     * Gets service provider code.
     *
     * @return the service provider code
     */
    public static String getServiceProviderCode() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getServiceProviderCode();
    }

    /**
     * Gets simple service provider code.
     *
     * @return the simple service provider code
     */
    public static String getSimpleServiceProviderCode() {
        // Fixed to "EASYLOGIN" and not taken from the configuration, unlike
        // getServiceProviderCode.
        return PaycoIdConstants.SIMPLE_LOGIN_SERVICE_PROVIDER_CODE;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public static String getAppName() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getAppName();
    }

    /**
     * Gets terms param value.
     *
     * @return the terms param value
     */
    public static String getTermsParamValue() {
        // Maps isServiceTerms to "Y" when enabled, "N" otherwise.
        return isServiceTerms() ? PaycoIdConstants.VALID : PaycoIdConstants.INVALID;
    }

    /**
     * Gets simple terms param value.
     *
     * @return the simple terms param value
     */
    public static String getSimpleTermsParamValue() {
        // Simple login always sends "N", whatever the terms setting.
        return PaycoIdConstants.INVALID;
    }

    /**
     * Gets lang type.
     *
     * @return the lang type
     */
    public static LangType getLangType() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getLangType();
    }

    /**
     * Gets ui color.
     *
     * @return the ui color
     */
    public static String getUiColor() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getUiColor();
    }

    /**
     * Gets env type.
     *
     * @return the env type
     */
    public static EnvType getEnvType() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getEnvType();
    }

    /**
     * Is check app state boolean.
     *
     * @return the boolean
     */
    public static boolean isCheckAppState() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().isCheckAppState();
    }

    /**
     * Is debug enable boolean.
     *
     * @return the boolean
     */
    public static boolean isDebugEnable() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().isDebug();
    }

    /**
     * Is service terms boolean.
     *
     * @return the boolean
     */
    public static boolean isServiceTerms() {
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().isServiceTerms();
    }

    /**
     * Gets logout client id list.
     *
     * @return the logout client id list
     */
    public static List<String> getLogoutClientIdList() {
        // Returns the configuration's limit-multi-login client id list as is.
        return PaycoIdManager.getInstance().getPaycoIdManagerConfiguration().getLimitMultiLoginClientIdList();
    }
}
