package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pridalio.android.paycologin.PaycoLoginManager;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import stubserver.ApiHandler;
import stubserver.LoginHandler;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screens' tests: the stand-in server, granted permissions, a member's login,
 * waiting for replies, the links a page hands its WebView and the alert it shows.
 */
public final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    /** Starts the stand-in server on its starting data and grants what BaseActivity checks. */
    public static void setUp() throws IOException {
        StubServer.start();
        ApiHandler.reset();
        LoginHandler.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no browser with a custom-tabs service on the test device: binding to it fails, as on a
        // phone without one (Robolectric would otherwise connect with a null service)
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as a person does: the login screen opens the login SDK's page, where the person
     * names the member who signs in (a PAYCO id the stand-in knows); the screen then asks the app
     * API for that member and keeps it. Answers the member's access token.
     */
    public static String logIn(String member) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(app)).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(login).getNextStartedActivityForResult();
        PaycoLoginAuthWebViewActivity auth = signIn(page.intent, member);
        shadowOf(login).receiveResult(page.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        waitUntil(login::isFinishing);
        // what the login started is not what the tests look for
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return PaycoLoginManager.getInstance().getAccessToken();
    }

    /**
     * The SDK's login page started with this intent: the person names the member at the stand-in
     * login server, which sends the WebView to the callback; then the page has finished with its
     * result.
     */
    public static PaycoLoginAuthWebViewActivity signIn(Intent loginPage, String member) throws Exception {
        PaycoLoginAuthWebViewActivity auth = Robolectric.buildActivity(PaycoLoginAuthWebViewActivity.class, loginPage).setup().get();
        WebView webView = auth.findViewById(com.pridalio.android.paycologin.R.id.com_pridalio_android_paycologin_auth_webview);
        String callback = signInAt(shadowOf(webView).getLastLoadedUrl(), member);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        waitUntil(auth::isFinishing);
        return auth;
    }

    /**
     * The stand-in login page at this URL, sent with the member named (its form carries the page's
     * query on): answers where the page sends the browser.
     */
    public static String signInAt(String page, String member) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(page + "&member=" + URLEncoder.encode(member, "UTF-8")).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection.getHeaderField("Location");
    }

    /**
     * Opens the product screen this intent starts and presses Reserve once the screen has the
     * product's state: answers the screen it starts then.
     */
    public static Intent reserve(Intent productScreen) {
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, productScreen).setup().get();
        WebView page = product.findViewById(R.id.productDetailWebView);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        product.findViewById(R.id.reservationButton).performClick();
        waitUntil(() -> shadowOf(product).peekNextStartedActivity() != null);
        return shadowOf(product).getNextStartedActivity();
    }

    /** What the screen's WebViewClient does with a link its page navigates to. */
    public static boolean navigate(WebView webView, String url) {
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The message of the alert the screen shows (TLAlertDialogFragment), or null. */
    public static String alertMessage(Activity activity) {
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("TLAlertDialogFragment");
        return fragment == null ? null : fragment.getArguments().getString("message");
    }

    /** Presses the positive button of that alert. */
    public static void confirmAlert(Activity activity) {
        DialogFragment fragment = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("TLAlertDialogFragment");
        Dialog dialog = fragment.getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
