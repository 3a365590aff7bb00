/*
 * Tests push setup and token registration against the local stub server. setUp gives each test a
 * fresh install by clearing the PushPreferences singleton, the SDK user id and the stub's stored
 * tokens. initialize then sets up FCM push for an app key, and register calls registerToken and
 * pumps the main looper until its callback answers. The tests check what initialize keeps and how
 * the device id is made. They also check what a registered token carries to the server, that a new
 * device token replaces the old one, and that failed registrations store nothing.
 */
package com.cynovio.android.push;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.push.internal.PushPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kr.co.veldarix.cne.R;
import stubserver.PushHandler;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CynoVioPushTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // one preferences object per process: each test is a new install
        Field instance = PushPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The user id is held by CynoVioSdk, outside the preferences, so it is cleared separately.
        CynoVioSdk.setUserId(null);
        PushHandler.tokens.clear();
    }

    private void initialize(String appKey) {
        CynoVioPush.initialize("FCM", CynoVioPushConfiguration.newBuilder(app, appKey).build());
    }

    private String appKey() {
        return app.getString(R.string.cloud_push_appkey);
    }

    /** registerToken as the splash, login and main screens call it; answers {PushResult, TokenInfo}. */
    private Object[] register(boolean notifications, boolean ads, boolean nightAds) throws InterruptedException {
        final Object[] answer = new Object[2];
        CynoVioPush.registerToken(app, CynoVioPushAgreement.newBuilder(notifications)
                        .setAllowAdvertisements(ads)
                        .setAllowNightAdvertisements(nightAds)
                        .build(),
                (result, tokenInfo) -> {
                    answer[0] = result;
                    answer[1] = tokenInfo;
                });
        // Idling the main looper lets callbacks posted to it run. The loop polls every 25 ms for
        // at most 200 rounds, about 5 seconds; if no callback came, answer is returned with both
        // entries null.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return answer;
    }

    private JsonObject lookup(String token) throws Exception {
        // Asks the stub server for its record of a token under this app key. The tests read a
        // header with isSuccessful and, for a known token, a token object.
        URL url = new URL("http://localhost:" + StubServer.PORT + PushHandler.PUSH + appKey() + "/tokens?token=" + token);
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private PackageInfo packageInfo() {
        // The mutable package info lets a test add manifest meta-data, such as the salt or the
        // server URL, before initialize runs.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    @Test
    public void initializeKeepsAppKeyMakesDeviceIdAndRestoresUserId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        // A user id saved as if by an earlier run; initialize is expected to restore it into
        // CynoVioSdk.
        PushPreferences.getPreferences(app).putUserId("1234");

        initialize(appKey());

        PushPreferences preferences = PushPreferences.getPreferences(app);
        assertEquals("tl-push-appkey", preferences.getAppKey());
        // With no salt in the manifest, the device id is ANDROID_ID unchanged.
        assertEquals("android-id-1", preferences.getDeviceId());
        assertEquals("1234", CynoVioSdk.getUserId());
    }

    @Test
    public void deviceIdIsSaltedWhenTheManifestNamesASalt() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        packageInfo().applicationInfo.metaData.putString("com.cynovio.sdk.push.deviceId.salt", "tl-salt");

        initialize(appKey());

        // With a salt, the device id is the name-based UUID of ANDROID_ID, a hyphen and the salt,
        // here built from android-id-1-tl-salt.
        String expected = UUID.nameUUIDFromBytes("android-id-1-tl-salt".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, PushPreferences.getPreferences(app).getDeviceId());
    }

    @Test
    public void registeredTokenCarriesUserAndAgreementToTheServer() throws Exception {
        initialize(appKey());
        CynoVioSdk.setUserId("1234");

        // Notifications and night ads are agreed and ads refused, so each flag can be told apart
        // in the stored agreement and in the server record.
        Object[] answer = register(true, false, true);

        PushResult result = (PushResult) answer[0];
        TokenInfo tokenInfo = (TokenInfo) answer[1];
        assertTrue(result.toString(), result.isSuccess());
        PushPreferences preferences = PushPreferences.getPreferences(app);
        assertEquals(tokenInfo.getToken(), preferences.getToken(app, "FCM"));
        CynoVioPushAgreement stored = preferences.getAgreement(app, "FCM");
        assertTrue(stored.allowNotifications());
        assertFalse(stored.allowAdvertisements());
        assertTrue(stored.allowNightAdvertisements());

        JsonObject record = lookup(tokenInfo.getToken()).getAsJsonObject("token");
        assertEquals("1234", record.get("userId").getAsString());
        assertEquals(preferences.getDeviceId(), record.get("deviceId").getAsString());
        assertEquals("FCM", record.get("pushType").getAsString());
        assertTrue(record.get("isNotificationAgreement").getAsBoolean());
        assertFalse(record.get("isAdAgreement").getAsBoolean());
        assertTrue(record.get("isNightAdAgreement").getAsBoolean());
    }

    @Test
    public void newDeviceTokenReplacesTheOldOne() throws Exception {
        initialize(appKey());
        String oldToken = ((TokenInfo) register(true, true, true)[1]).getToken();
        // FCM hands out a new token
        app.getSharedPreferences("com.cynovio.push.fcm", 0).edit().clear().commit();

        // Registering again after the FCM store is cleared yields a different token. The stub then
        // holds a single token, and a lookup of the old one is unsuccessful.
        String newToken = ((TokenInfo) register(true, true, true)[1]).getToken();

        assertNotEquals(oldToken, newToken);
        assertEquals(1, PushHandler.tokens.size());
        assertFalse(lookup(oldToken).getAsJsonObject("header").get("isSuccessful").getAsBoolean());
        assertEquals(newToken, lookup(newToken).getAsJsonObject("token").get("token").getAsString());
    }

    @Test
    public void failedRegistrationsAnswerWhyAndStoreNothing() throws Exception {
        initialize("unknown-appkey");
        Object[] refused = register(true, false, false);
        assertFalse(((PushResult) refused[0]).isSuccess());
        // An app key the server does not know is refused with code 40401 and no TokenInfo.
        assertEquals(40401, ((PushResult) refused[0]).getCode());
        assertNull(refused[1]);

        int closedPort;
        // A freed port has no listener, so pointing the serverUrl meta-data at it and initializing
        // again makes registration fail with a network error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        packageInfo().applicationInfo.metaData.putString("com.cynovio.sdk.push.serverUrl", "http://localhost:" + closedPort);
        initialize(appKey());
        Object[] unreachable = register(true, false, false);
        assertEquals(PushResult.NETWORK_ERROR, ((PushResult) unreachable[0]).getCode());
        assertNull(unreachable[1]);

        // Neither failure leaves a token in the preferences.
        assertNull(PushPreferences.getPreferences(app).getToken(app, "FCM"));
    }
}
