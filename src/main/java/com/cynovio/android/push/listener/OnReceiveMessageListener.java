package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;

import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * Receives each incoming push message, on the main thread.
 */
public interface OnReceiveMessageListener extends PushListener {
    void onReceive(@NonNull CynoVioPushMessage message, boolean isForeground);
}
