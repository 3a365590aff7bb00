/*
 * Checks push as the real application sets it up. With no application named in @Config,
 * Robolectric creates TLApplication and runs its onCreate before each test. The first test checks
 * the stored app key and device id. The second taps a received notification and expects its
 * click_action to become the application's scheme.
 */
package com.cynovio.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cynovio.android.push.internal.PushPreferences;
import com.cynovio.android.push.notification.NotificationClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The push service as TLApplication.onCreate sets it up. */
@RunWith(RobolectricTestRunner.class)
public class TLApplicationPushTest {
    @Test
    public void startUpKeepsTheAppKeyAndMakesTheDeviceId() {
        TLApplication app = (TLApplication) RuntimeEnvironment.getApplication();

        PushPreferences preferences = PushPreferences.getPreferences(app);
        assertEquals(app.getString(R.string.cloud_push_appkey), preferences.getAppKey());
        assertNotNull(preferences.getDeviceId());
    }

    @Test
    public void notificationClickBecomesThePendingScheme() throws Exception {
        StubServer.start();
        TLApplication app = (TLApplication) RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("title", "Opening soon")
                .putExtra("click_action", "ticketlink://product?productId=501"));
        // Idling runs the receiver, which posts the notification.
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Launching the saved content intent replays a tap on the notification.
        Robolectric.buildActivity(NotificationClickActivity.class,
                shadowOf(notifications.get(0).contentIntent).getSavedIntent()).setup();

        // The click_action string is kept on TLApplication as a parsed Uri, so the comparison is
        // between Uri objects.
        assertEquals(Uri.parse("ticketlink://product?productId=501"), app.getScheme());
    }
}
