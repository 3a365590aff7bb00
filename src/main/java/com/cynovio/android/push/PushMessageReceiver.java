package com.cynovio.android.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.notification.CynoVioNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of incoming push messages: hands each to the receive listener and shows it as a
 * notification. FCM itself isn't rebuilt here; its delivery stands as the broadcast
 * "com.google.android.c2dm.intent.RECEIVE" whose string extras are the message's data.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        CynoVioPushMessage message = new CynoVioPushMessage(data);

        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        boolean isForeground = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        PushListenerManager.getInstance().onReceiveMessage(message, isForeground);
        CynoVioNotification.notify(context, message);
    }
}
