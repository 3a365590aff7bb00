/*
 * Describes an action the user took on a push notification, built through the nested Builder and
 * passed to listeners such as OnActionListener. The builder collects the action type, notification
 * id, channel, message and optional reply text, and build hands them to the private constructor,
 * which rejects a missing channel or message with IllegalArgumentException. ActionType.from turns
 * a stored action name or a button type into one of the four constants.
 */
package com.cynovio.android.push.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * Notification 에서 발생한 Action 을 나타낸다.
 */
public class PushAction {
    @NonNull
    public static Builder newBuilder(@NonNull PushAction.ActionType actionType) {
        return new Builder(actionType);
    }

    /**
     * Action 종류를 나타낸다.
     */
    public enum ActionType {
        REPLY,
        OPEN_APP,
        OPEN_URL,
        DISMISS;

        /**
         * The name must match a constant exactly, because valueOf is case-sensitive: "OPEN_URL"
         * gives OPEN_URL, while "open_url" or any other name makes valueOf throw
         * IllegalArgumentException.
         */
        @NonNull
        public static ActionType from(@Nullable String actionName) {
            if (TextUtils.isEmpty(actionName)) {
                throw new IllegalArgumentException("ActionType can not be null or empty.");
            }

            return ActionType.valueOf(actionName);
        }

        /**
         * UNKNOWN is rejected up front; other button types are resolved through their enum name,
         * so a button type whose name is not one of the four action types also throws from
         * valueOf.
         */
        @NonNull
        public static ActionType from(@NonNull ButtonInfo.ButtonType buttonType) {
            if (buttonType == ButtonInfo.ButtonType.UNKNOWN) {
                throw new IllegalArgumentException(buttonType.name() + "is not support action type.");
            }

            return from(buttonType.name());
        }
    }

    private final ActionType actionType;
    /**
     * Stays 0 when the builder's setNotificationId is never called.
     */
    private int notificationId;
    private final String notificationChannel;
    private final CynoVioPushMessage message;
    /**
     * Null unless the builder received reply text.
     */
    private CharSequence userText;

    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    @NonNull
    public CynoVioPushMessage getMessage() {
        return message;
    }

    @NonNull
    public String getNotificationChannel() {
        return notificationChannel;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Nullable
    public CharSequence getUserText() {
        return userText;
    }

    /**
     * message.toString is reached without a null check because the constructor guarantees message
     * is set.
     */
    @NonNull
    @Override
    public String toString() {
        return "PushAction{" +
                "actionType='" + actionType.name() + '\'' +
                ", notificationId=" + notificationId +
                ", notificationChannel='" + notificationChannel + '\'' +
                ", message=" + message.toString() +
                ", userText=" + userText +
                '}';
    }

    /**
     * The check runs here rather than in the setters, so a Builder can hold nulls until build is
     * called.
     */
    private PushAction(Builder builder) {
        if (builder.notificationChannel == null || builder.message == null) {
            throw new IllegalArgumentException("notificationChannel and message can not bil null.");
        }

        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.notificationChannel = builder.notificationChannel;
        this.message = builder.message;
        this.userText = builder.userText;
    }

    public static class Builder {
        public static final String TAG = "PushAction$Builder";

        private final PushAction.ActionType actionType;
        private int notificationId;
        private String notificationChannel;
        private CynoVioPushMessage message;
        private CharSequence userText;

        public Builder(@NonNull PushAction.ActionType actionType) {
            this.actionType = actionType;
        }

        /**
         * Throws IllegalArgumentException if setNotificationChannel or setMessage was never given
         * a non-null value.
         */
        public PushAction build() {
            return new PushAction(this);
        }

        public Builder setMessage(@Nullable CynoVioPushMessage message) {
            this.message = message;
            return this;
        }

        public Builder setNotificationChannel(@Nullable String notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setUserText(@Nullable CharSequence userText) {
            this.userText = userText;
            return this;
        }
    }
}
