package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;

import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * Receives the message of a tapped push notification, on the main thread.
 */
public interface OnClickListener extends PushListener {
    void onClick(@NonNull CynoVioPushMessage message);
}
