package com.cynovio.android;

import androidx.annotation.Nullable;

/**
 * SDK core: holds the user id the SDK's services send with their requests ("GUEST" or a member
 * number in this app). The push service stores it with each token registration.
 */
public final class CynoVioSdk {
    private static volatile String userId;

    private CynoVioSdk() {
    }

    public static void setUserId(@Nullable String userId) {
        CynoVioSdk.userId = userId;
    }

    @Nullable
    public static String getUserId() {
        return userId;
    }
}
