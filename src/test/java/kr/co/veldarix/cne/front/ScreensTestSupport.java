package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pridalio.android.paycologin.OnLoginListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.PaycoLoginExtraResult;
import com.pridalio.android.paycologin.PaycoLoginManager;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.Member;
import stubserver.ApiHandler;
import stubserver.LoginHandler;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screens' tests: the stand-in server, granted permissions, a member's session,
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
        // the app is signed, as on a device: the login SDK keys its stored login by the certificate
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature("30820122300d06092a864886f70d0101")});
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
        PaycoLoginManager.getInstance().init(app, PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration());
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
     * Logs in through the login SDK as a person does on its login page (the stand-in login server
     * signs in and hands back a code the SDK exchanges for a token), then lets the stand-in app
     * API know that token as the given member's and stores the member as the app does.
     */
    public static String logInMember(int memberNo) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaycoLoginManager.getInstance().login(host, new OnLoginListener() {
            @Override
            public void onLogin(PaycoLoginExtraResult result) {
            }

            @Override
            public void onFail(PaycoLoginError error) {
            }

            @Override
            public void onCancel() {
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        PaycoLoginAuthWebViewActivity auth = signIn(started.intent);
        PaycoLoginManager.getInstance().onActivityResult(host, started.requestCode, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        waitUntil(() -> !PaycoLoginManager.getInstance().getAccessToken().isEmpty());
        String token = PaycoLoginManager.getInstance().getAccessToken();
        // the login page was started from a helper screen; it is not one the tests look for
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ApiHandler.tokens.put(token, new ApiHandler.Session(memberNo, 0));
        // as LoginActivity does with the new token before it asks for the member
        TLApplication.getInstance().getDataManager().getHeaders().put("accessToken", token);
        TLApplication.getInstance().setMember(new Gson().fromJson(
                "{\"memberNo\":" + memberNo + ",\"memberId\":\"member" + memberNo + "\",\"memberName\":\"member " + memberNo + "\"}", Member.class));
        return token;
    }

    /**
     * The SDK's login page started with this intent: the page signs in at the stand-in login server
     * and sends the WebView to the callback, after which the page has finished with its result.
     */
    public static PaycoLoginAuthWebViewActivity signIn(Intent loginPage) throws Exception {
        PaycoLoginAuthWebViewActivity auth = Robolectric.buildActivity(PaycoLoginAuthWebViewActivity.class, loginPage).setup().get();
        WebView webView = auth.findViewById(com.pridalio.android.paycologin.R.id.com_pridalio_android_paycologin_auth_webview);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String callback = connection.getHeaderField("Location");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        waitUntil(auth::isFinishing);
        return auth;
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
