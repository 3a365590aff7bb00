/*
 * Turns a received push message into a system notification and routes a tap back into the SDK.
 * notify makes sure the channel exists and copies the message's data into a Bundle under
 * EXTRA_MESSAGE. It then wraps an intent for NotificationClickActivity in a PendingIntent and
 * posts the notification; that activity reads the same extra and hands the message to the click
 * listener set here.
 */
package com.cynovio.android.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cynovio.android.push.listener.OnClickListener;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.Map;

/**
 * Push notifications: shows each received message, and hands a tapped one to the click listener
 * (through NotificationClickActivity).
 */
public final class CynoVioNotification {
    /**
     * Key shared with NotificationClickActivity, which reads the message's Bundle back from it.
     */
    static final String EXTRA_MESSAGE = "com.cynovio.push.message";
    private static final String CHANNEL_ID = "cynovio.push.default";

    private CynoVioNotification() {
    }

    public static void setOnClickListener(@Nullable OnClickListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.CLICK_NOTIFICATION, listener);
    }

    /**
     * Shows the message in the default channel (named after the app); a tap opens
     * NotificationClickActivity with the message's data.
     */
    public static void notify(@NonNull Context context, @NonNull CynoVioPushMessage message) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        CharSequence appName = appInfo.loadLabel(context.getPackageManager());
        // Channels exist only from Android 8.0; creating one again with an existing id does not
        // reset the importance the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH));
        }

        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(context, NotificationClickActivity.class)
                .putExtra(EXTRA_MESSAGE, data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Masking clears the sign bit of the truncated millisecond count so the id is never
        // negative, e.g. 0x180000005 ms gives 5. The same id is the PendingIntent request code, so
        // each notification keeps its own extras under FLAG_UPDATE_CURRENT.
        int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Falls back to a platform icon when the app declares none (icon 0) and to the app name
        // when the message has no title; a null body shows no text line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(appInfo.icon != 0 ? appInfo.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle() != null ? message.getTitle() : appName)
                .setContentText(message.getBody())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }
}
