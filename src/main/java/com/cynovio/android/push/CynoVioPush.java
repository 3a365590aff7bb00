/*
 * Registers this device's push token with the push server. initialize stores the app key, prepares
 * the device id, restores a saved user id and then publishes the service type and configuration.
 * registerToken takes those two values and queues the work on one background thread. There
 * register builds the JSON body, posts it with HttpClient, checks both the HTTP status and the
 * server's own header, and saves token, agreement, user id and locale only on success; each
 * outcome reaches the optional callback through deliver.
 */
package com.cynovio.android.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.http.DefaultHttpResponse;
import com.cynovio.android.http.HttpClient;
import com.cynovio.android.http.HttpRequest;
import com.cynovio.android.push.internal.PushPreferences;
import com.cynovio.android.push.listener.OnReceiveMessageListener;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.util.UiThreadHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import pushdevice.DeviceIdProvider;

/**
 * Push service: set up once from Application.onCreate, then registers the device token with the
 * user's agreement at the push server.
 */
public final class CynoVioPush {
    private static final String TAG = "CynoVioPush";

    /**
     * Registrations are sent one at a time, in the order they were asked for.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static volatile String serviceType;
    private static volatile CynoVioPushConfiguration configuration;

    private CynoVioPush() {
    }

    /**
     * Keeps the app key, makes the device id (DeviceIdProvider) and restores the last user id when
     * the app has set none yet.
     *
     * @param serviceType push service type, "FCM"
     */
    public static void initialize(@NonNull String serviceType, @NonNull CynoVioPushConfiguration configuration) {
        Context context = configuration.getContext();
        PushPreferences preferences = PushPreferences.getPreferences(context);
        preferences.putAppKey(configuration.getAppKey());
        // Called for its effect only; the returned id is not used here, and register asks for it
        // again.
        DeviceIdProvider.getDeviceId(context);
        // Only fills a missing id, so a user id the app set before initialize wins over the stored
        // one.
        if (CynoVioSdk.getUserId() == null) {
            CynoVioSdk.setUserId(preferences.getUserId());
        }

        // configuration is written after serviceType; both are volatile and registerToken reads
        // configuration first, so a caller that sees a non-null configuration also sees the
        // serviceType written with it.
        CynoVioPush.serviceType = serviceType;
        CynoVioPush.configuration = configuration;
    }

    public static void setOnReceiveMessageListener(@Nullable OnReceiveMessageListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.RECEIVE_MESSAGE, listener);
    }

    /**
     * Sends the device token, the device id, the user id (CynoVioSdk) and the agreement to the push
     * server, stores them once the server has taken them, and answers on the main thread.
     */
    public static void registerToken(@NonNull Context context, @NonNull final CynoVioPushAgreement agreement,
                                     @Nullable final RegisterTokenCallback callback) {
        // Read once into locals so the queued task uses the values of this call even if initialize
        // runs again.
        final CynoVioPushConfiguration configuration = CynoVioPush.configuration;
        final String serviceType = CynoVioPush.serviceType;
        if (configuration == null) {
            // This failure also goes through deliver, so the callback still runs on the main
            // thread rather than on the caller's thread.
            deliver(callback, PushResult.failure(PushResult.NOT_INITIALIZED, "CynoVioPush is not initialized."), null);
            return;
        }

        // Only the application context goes into the queued task, so a passed Activity is not held
        // while the request waits or runs.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                register(appContext, configuration, serviceType, agreement, callback);
            }
        });
    }

    private static void register(Context context, CynoVioPushConfiguration configuration, String serviceType,
                                 CynoVioPushAgreement agreement, RegisterTokenCallback callback) {
        PushPreferences preferences = PushPreferences.getPreferences(context);
        // userId and locale are read once, so the values sent are exactly the ones stored after
        // success.
        String userId = CynoVioSdk.getUserId();
        Locale locale = Locale.getDefault();

        try {
            // putOpt leaves userId out entirely when it is null, instead of sending a JSON null.
            JSONObject body = new JSONObject()
                    .put("pushType", serviceType)
                    .put("token", FcmTokenProvider.getToken(context))
                    .put("deviceId", DeviceIdProvider.getDeviceId(context))
                    .putOpt("userId", userId)
                    .put("isNotificationAgreement", agreement.allowNotifications())
                    .put("isAdAgreement", agreement.allowAdvertisements())
                    .put("isNightAdAgreement", agreement.allowNightAdvertisements())
                    .put("country", locale.getCountry())
                    .put("language", locale.getLanguage());
            // The app key is URL-encoded as a path segment, e.g. "a b/c" becomes "a+b%2Fc". A null
            // server URL gives the text "null/v1/...", which new URL rejects with
            // MalformedURLException, an IOException, so that case ends as NETWORK_ERROR.
            URL url = new URL(configuration.getServerUrl() + "/v1/appkeys/"
                    + URLEncoder.encode(configuration.getAppKey(), "UTF-8") + "/tokens");

            DefaultHttpResponse response = HttpClient.execute(new JsonRequest(url, body.toString()), DefaultHttpResponse.class);
            // A non-2xx status reports the status line, e.g. "Not Found (404)", under the client
            // code RESPONSE_ERROR.
            if (!response.isSuccessful()) {
                deliver(callback, PushResult.failure(PushResult.RESPONSE_ERROR,
                        response.getMessage() + " (" + response.getCode() + ")"), null);
                return;
            }

            // The body must look like
            // {"header":{"resultCode":..,"resultMessage":..,"isSuccessful":..},"token":{"token":..}};
            // a missing or mistyped key throws JSONException and ends as RESPONSE_ERROR, while an
            // absent resultMessage only becomes an empty string.
            JSONObject root = new JSONObject(response.getBody());
            JSONObject header = root.getJSONObject("header");
            int resultCode = header.getInt("resultCode");
            String resultMessage = header.optString("resultMessage");
            if (!header.getBoolean("isSuccessful")) {
                deliver(callback, PushResult.failure(resultCode, resultMessage), null);
                return;
            }

            String token = root.getJSONObject("token").getString("token");
            preferences.putToken(context, serviceType, token);
            preferences.putAgreement(context, serviceType, agreement);
            preferences.putUserId(userId);
            preferences.putCountry(locale.getCountry());
            preferences.putLanguage(locale.getLanguage());

            deliver(callback, new PushResult(true, resultCode, resultMessage), new TokenInfo(token));
        } catch (JSONException e) {
            PushLog.e(TAG, "invalid push server response", e);
            deliver(callback, PushResult.failure(PushResult.RESPONSE_ERROR, e.toString()), null);
        } catch (IOException e) {
            deliver(callback, PushResult.failure(PushResult.NETWORK_ERROR, e.toString()), null);
        }
    }

    private static void deliver(final RegisterTokenCallback callback, final PushResult result, final TokenInfo tokenInfo) {
        // Without a callback the result is dropped; otherwise onRegister is posted through
        // UiThreadHelper.runOnUiThread.
        if (callback == null) {
            return;
        }
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(result, tokenInfo);
            }
        });
    }

    /**
     * Fixed shape of the token call: POST with a JSON content type and a 10000 ms limit each for
     * connecting and for reading, so a stalled server ends as an IOException.
     */
    private static final class JsonRequest implements HttpRequest {
        private final URL url;
        private final String body;

        JsonRequest(URL url, String body) {
            this.url = url;
            this.body = body;
        }

        @NonNull
        @Override
        public URL getUrl() {
            return url;
        }

        @NonNull
        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            return headers;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public int getConnectTimeout() {
            return 10000;
        }

        @Override
        public int getReadTimeout() {
            return 10000;
        }
    }
}
