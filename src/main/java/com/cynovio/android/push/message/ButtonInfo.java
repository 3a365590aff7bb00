package com.cynovio.android.push.message;

/**
 * A button of a push notification. The type names match PushAction.ActionType, UNKNOWN aside.
 */
public final class ButtonInfo {
    public enum ButtonType {
        REPLY,
        OPEN_APP,
        OPEN_URL,
        DISMISS,
        UNKNOWN
    }
}
