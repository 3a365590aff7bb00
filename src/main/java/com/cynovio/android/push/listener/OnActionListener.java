package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;

/**
 * Receives the actions taken on a push notification, on the main thread.
 */
public interface OnActionListener extends PushListener {
    void onAction(@NonNull PushAction action);
}
