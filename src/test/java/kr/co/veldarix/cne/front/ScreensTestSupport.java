package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pridalio.android.paycologin.PaycoLoginManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.Member;
import stubserver.ApiHandler;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screens' tests: the stand-in server, granted permissions, a member's or a club
 * member's session, waiting for replies, the links a page hands its WebView and the alert it shows.
 */
public final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    /** Starts the stand-in server on its starting data and grants what BaseActivity checks. */
    public static void setUp() throws IOException {
        StubServer.start();
        ApiHandler.reset();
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

    /** A PAYCO member of the stand-in server (its token tl-token-<memberNo>), logged in and stored. */
    public static void logInMember(int memberNo) {
        PaycoLoginManager.token = "tl-token-" + memberNo;
        TLApplication.getInstance().setMember(new Gson().fromJson(
                "{\"memberNo\":" + memberNo + ",\"memberId\":\"member" + memberNo + "\",\"memberName\":\"member " + memberNo + "\"}", Member.class));
    }

    /** A sports club member of the stand-in server's club 101, logged in as the club login stores it. */
    public static String logInClubMember() {
        String token = "tl-theater-test-2001";
        ApiHandler.tokens.put(token, new ApiHandler.Session(2001, 101));
        TLApplication app = TLApplication.getInstance();
        app.setSportsClubMember();
        app.setTheaterAccessToken(token);
        app.setTheaterNo(101);
        return token;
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
