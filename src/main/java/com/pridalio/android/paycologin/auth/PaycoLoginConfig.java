/*
 * Static accessors that read the SDK settings from the manager's configuration on every call. It
 * also derives the two Custom Tabs redirect URIs and the Custom Tabs availability check from the
 * application context.
 */
package com.pridalio.android.paycologin.auth;

import com.pridalio.android.paycologin.EnvType;
import com.pridalio.android.paycologin.LangType;
import com.pridalio.android.paycologin.PaycoLoginManager;

public class PaycoLoginConfig {

    public static String getAppName() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getAppName();
    }

    public static String getClientId() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getClientId();
    }

    public static String getClientSecret() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getClientSecret();
    }

    public static String getServiceProviderCode() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getServiceProviderCode();
    }


    /**
     * Login redirect URI, derived from the LOGIN callback type; the activity matches navigation
     * URLs against it as a prefix.
     */
    public static String getAuthRedirectUri() {
        CustomTabsCallbackType type = CustomTabsCallbackType.LOGIN;
        return type.getRedirectUri(PaycoLoginInstance.getInstance().getAppContext());
    }

    /**
     * Terms redirect URI, derived from the TERMS callback type and matched as a prefix in the same
     * way.
     */
    public static String getTermsRedirectUri() {
        CustomTabsCallbackType type = CustomTabsCallbackType.TERMS;
        return type.getRedirectUri(PaycoLoginInstance.getInstance().getAppContext());
    }

    public static EnvType getEnvType() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getEnvType();
    }

    public static boolean isDebugEnable() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().isDebug();
    }

    /**
     * The same availability check the activity makes before launching Custom Tabs, here run with
     * the application context.
     */
    public static boolean isCustomTabsUsable() {
        return CustomTabsLaunchStatus.isCustomTabsAvailable(PaycoLoginInstance.getInstance().getAppContext());
    }

    public static LangType getLangType() {
        return PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration().getLangType();
    }
}
