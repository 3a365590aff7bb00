/*
 * Stand-in for the Kakao SDK v2 (not served here): KakaoSdk keeps the app key the app sets up
 * with; only the members the app calls.
 */
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {

    private static String appKey;

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
