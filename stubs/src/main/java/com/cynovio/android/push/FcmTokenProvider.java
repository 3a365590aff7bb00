/*
 * Stand-in for the device token of Firebase Cloud Messaging (FCM, not served here), which the
 * push SDK (CynoVioPush) registers: one token per install, made on first request and kept until
 * the app's data is cleared. FCM's message delivery is its com.google.android.c2dm.intent.RECEIVE
 * broadcast, which the app's manifest receives as it is.
 */
package com.cynovio.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

final class FcmTokenProvider {
    private FcmTokenProvider() {
    }

    @NonNull
    static synchronized String getToken(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cynovio.push.fcm", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
