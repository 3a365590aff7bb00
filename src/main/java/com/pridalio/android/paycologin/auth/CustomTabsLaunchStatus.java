package com.pridalio.android.paycologin.auth;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;

/**
 * State of the Custom Tab the login page is shown in. The pages open in a Custom Tab when a
 * browser offering them is installed, else in the web view.
 */
public enum CustomTabsLaunchStatus {
    DEFAULT,
    LAUNCHED,
    LAUNCH_FINISHED;

    public static boolean isCustomTabsAvailable(Context context) {
        return findCustomTabsPackage(context) != null;
    }

    public static void warmUpCustomTabs(Context context) {
        String packageName = findCustomTabsPackage(context);
        if (packageName != null) {
            CustomTabsClient.connectAndInitialize(context, packageName);
        }
    }

    /**
     * The default browser when it offers Custom Tabs, else the first one that does.
     */
    @Nullable
    public static String findCustomTabsPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
