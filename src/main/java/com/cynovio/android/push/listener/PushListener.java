package com.cynovio.android.push.listener;

/**
 * Common type of the push listeners that PushListenerManager holds, one per type.
 */
public interface PushListener {
    enum Type {
        RECEIVE_MESSAGE,
        CLICK_NOTIFICATION,
        RECEIVE_ACTION
    }
}
