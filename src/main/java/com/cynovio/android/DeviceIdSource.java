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
public final class DeviceIdSource {
    private static final DeviceIdSource INSTANCE = new DeviceIdSource();

    private DeviceIdSource() {
    }

    @NonNull
    public static DeviceIdSource getInstance() {
        return INSTANCE;
    }

    @NonNull
    public String getDeviceId(@NonNull Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        return androidId;
    }
}
