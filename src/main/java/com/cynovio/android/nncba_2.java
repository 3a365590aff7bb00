package com.cynovio.android;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Raw device id source of the SDK: the ANDROID_ID, or a random id where the device gives none.
 * DeviceIdProvider salts and caches what this returns.
 */
public final class nncba_2 {
    private static final nncba_2 INSTANCE = new nncba_2();

    private nncba_2() {
    }

    @NonNull
    public static nncba_2 nncbd() {
        return INSTANCE;
    }

    @NonNull
    public String nncba(@NonNull Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        return androidId;
    }
}
