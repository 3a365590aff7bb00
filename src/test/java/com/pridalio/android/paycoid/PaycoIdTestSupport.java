package com.pridalio.android.paycoid;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.webkit.WebView;

import com.pridalio.android.paycoid.auth.PaycoIdInstance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.PaycoIdHandler;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the PAYCO ID tests: the stand-in server, a signing certificate for the app,
 * and the SDK initialised as a service of PAYCO's own would do it.
 */
public final class PaycoIdTestSupport {
    public static final Signature SIGNATURE = new Signature("308201a2a003020102");

    private PaycoIdTestSupport() {
    }

    public static Application setUp() throws Exception {
        StubServer.start();
        PaycoIdHandler.reset();
        Application app = sign();
        // a new install: the SDK keeps the account manager of the first application it saw
        Field accountManager = PaycoIdInstance.class.getDeclaredField("accountManager");
        accountManager.setAccessible(true);
        accountManager.set(null, null);
        PaycoIdManager.getInstance().init(app, new PaycoIdManagerConfiguration.Builder()
                .setClientId(PaycoIdHandler.CLIENT_ID)
                .setClientSecret(PaycoIdHandler.CLIENT_SECRET)
                .setServiceProviderCode("TKLINK")
                .setAppName("CNE")
                .setEnvType(EnvType.ALPHA)
                .build());
        return app;
    }

    /** Gives the app its signing certificate (the stored logins and SMS hashes are keyed by it). */
    public static Application sign() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{SIGNATURE};
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{SIGNATURE});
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
