/*
 * Holds what CynoVioPush needs to reach the push server: the application context, the app key, and
 * a server URL read from the manifest meta-data once, when build runs. The getters are
 * package-private, for use within the push package.
 */
package com.cynovio.android.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Settings of the push service: the app key, and the push server's address from the manifest
 * meta-data "com.cynovio.sdk.push.serverUrl".
 */
public final class CynoVioPushConfiguration {
    private final Context context;
    private final String appKey;
    private final String serverUrl;

    @NonNull
    public static Builder newBuilder(@NonNull Context context, @NonNull String appKey) {
        return new Builder(context, appKey);
    }

    private CynoVioPushConfiguration(Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        // Read at build time only; it stays null when the meta-data is absent or the package
        // lookup fails.
        serverUrl = readServerUrl(builder.context);
    }

    private static String readServerUrl(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            return appInfo.metaData != null ? appInfo.metaData.getString("com.cynovio.sdk.push.serverUrl") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @NonNull
    Context getContext() {
        return context;
    }

    @NonNull
    String getAppKey() {
        return appKey;
    }

    @Nullable
    String getServerUrl() {
        return serverUrl;
    }

    public static final class Builder {
        private final Context context;
        private final String appKey;

        private Builder(Context context, String appKey) {
            // Keeps the application context, so a configuration that CynoVioPush holds in a static
            // field does not hold an Activity.
            this.context = context.getApplicationContext();
            this.appKey = appKey;
        }

        @NonNull
        public CynoVioPushConfiguration build() {
            return new CynoVioPushConfiguration(this);
        }
    }
}
