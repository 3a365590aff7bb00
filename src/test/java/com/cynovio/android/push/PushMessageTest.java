/*
 * Follows one push message from arrival to tap. A broadcast with the FCM receive action and data
 * extras reaches the app. The receive listener gets the message with click_action in its extras,
 * and a notification is posted with the title. The notification's content intent opens
 * NotificationClickActivity, which reports the click to the click listener, starts
 * TLSplashActivity and finishes.
 */
package com.cynovio.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.notification.CynoVioNotification;
import com.cynovio.android.push.notification.NotificationClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {
    @Test
    public void receivedMessageReachesTheListenersAndItsNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        List<CynoVioPushMessage> received = new ArrayList<>();
        List<CynoVioPushMessage> clicked = new ArrayList<>();
        CynoVioPush.setOnReceiveMessageListener((message, isForeground) -> received.add(message));
        CynoVioNotification.setOnClickListener(clicked::add);

        // Setting the package makes the broadcast explicit to this app; its extras are the
        // message's data fields.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("title", "Opening soon")
                .putExtra("body", "Tickets open at 10")
                .putExtra("click_action", "ticketlink://product?productId=501"));
        // The receiver runs only once the main looper is idled.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("ticketlink://product?productId=501", received.get(0).getExtras().get("click_action"));
        // The title is expected on the notification only, not among the message extras.
        assertFalse(received.get(0).getExtras().containsKey("title"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Opening soon", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // getSavedIntent gives the intent wrapped by the PendingIntent, which is launched here the
        // way a tap would launch it.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        NotificationClickActivity activity = Robolectric.buildActivity(NotificationClickActivity.class, tap).setup().get();

        assertEquals(1, clicked.size());
        assertEquals("ticketlink://product?productId=501", clicked.get(0).getExtras().get("click_action"));
        assertEquals("kr.co.veldarix.cne.front.TLSplashActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
