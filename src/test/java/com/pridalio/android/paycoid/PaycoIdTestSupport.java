package com.pridalio.android.paycoid;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.PaycoIdHandler;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the PAYCO ID tests: the stand-in server and, for the tests of the SDK alone,
 * the SDK initialised as a service of PAYCO's own would do it.
 */
public final class PaycoIdTestSupport {

    private PaycoIdTestSupport() {
    }

    /** The stand-in server with its first data; the app has set the SDK up at its start. */
    public static Application setUp() throws Exception {
        StubServer.start();
        PaycoIdHandler.reset();
        return RuntimeEnvironment.getApplication();
    }

    /** For the tests of the SDK alone, run without the app: the SDK set up by a service. */
    public static Application initAsService() throws Exception {
        Application app = setUp();
        PaycoIdManager.getInstance().init(app, new PaycoIdManagerConfiguration.Builder()
                .setClientId(PaycoIdHandler.CLIENT_ID)
                .setClientSecret(PaycoIdHandler.CLIENT_SECRET)
                .setServiceProviderCode("TKLINK")
                .setAppName("CNE")
                .setEnvType(EnvType.ALPHA)
                .build());
        return app;
    }

    /** Idles the main looper until the condition holds (server replies arrive on it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static WebView webView(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * What the page the web view was asked to load does: the stand-in signs in and redirects;
     * the redirect goes to the web view client as the page's navigation would.
     */
    public static void followPage(WebView webView, String rewriteState) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (rewriteState != null) {
            location = location.replaceAll("state=[^&]*", "state=" + rewriteState);
        }
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, location);
    }
}
