package com.cynovio.android.push.listener;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 응답 타입의 Action이 발생했을 때 수신하는 리스너
 *
 * @deprecated 해당 Listener 는 Deprecated 되었습니다.
 */
@Deprecated
public interface ReplyActionListener extends PushListener {
    /**
     * 응답 타입의 Action 이 발생했을 때 호출된다.
     *
     * @param context application context
     * @param result reply action result
     * @deprecated 해당 메서드는 Deprecated 되었습니다.
     */
    @Deprecated
    void onReceiveReplyAction(@NonNull Context context, @NonNull ReplyActionResult result);

    /**
     * Result information of {@link ReplyActionListener}
     *
     * @deprecated 해당 클래스는 Deprecated 되었습니다.
     */
    @Deprecated
    class ReplyActionResult {
        /**
         * All values are stored exactly as passed, with no copying or validation.
         */
        private Intent intent;

        private CharSequence userInput;

        private int notificationId;

        private String notificationChannel;

        /**
         * This is the caller's map itself, so later changes to it show through getExtras.
         */
        private Map extras;

        public ReplyActionResult(@NonNull Intent intent, @NonNull CharSequence userInput, int notificationId,
                                 @Nullable String notificationChannel, @NonNull Map<String, String> extras) {
            this.intent = intent;
            this.userInput = userInput;
            this.notificationId = notificationId;
            // May be null, so getNotificationChannel is annotated Nullable.
            this.notificationChannel = notificationChannel;
            this.extras = extras;
        }

        /**
         * Extras of {@link com.cynovio.android.push.message.CynoVioPushMessage}
         *
         * @return extras
         */
        @Deprecated
        @NonNull
        public Map<String, String> getExtras() {
            // Returns the raw map under a generic type. The constructor's parameter type is the
            // only thing keeping its entries to Strings.
            return extras;
        }

        /**
         * Original intent
         *
         * @return original intent when tapped reply action button
         */
        @Deprecated
        @NonNull
        public Intent getIntent() {
            return intent;
        }

        /**
         * Notification channel
         *
         * @return notification channel
         */
        @Deprecated
        @Nullable
        public String getNotificationChannel() {
            return notificationChannel;
        }

        /**
         * Notification Id
         *
         * @return notification id
         */
        @Deprecated
        public int getNotificationId() {
            return notificationId;
        }

        /**
         * User input
         *
         * @return user input when replied for action.
         */
        @Deprecated
        @NonNull
        public CharSequence getUserInput() {
            return userInput;
        }
    }
}
