package com.cynovio.android.push.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened by a tapped push notification: hands its message to the click listener, then opens the
 * app through its launcher activity. It shows nothing itself.
 */
public class NotificationClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getBundleExtra(CynoVioNotification.EXTRA_MESSAGE);
        if (data != null) {
            Map<String, String> map = new HashMap<>();
            for (String key : data.keySet()) {
                map.put(key, data.getString(key));
            }
            PushListenerManager.getInstance().onClickNotification(new CynoVioPushMessage(map));
        }

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
        finish();
    }
}
