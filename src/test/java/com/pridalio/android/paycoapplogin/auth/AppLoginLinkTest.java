/*
 * Drives the app-login link under Robolectric against the server PaycoIdTestSupport starts: the
 * link is resolved to AuthAppLoginSchemeActivity, which finishes and, when the link is complete,
 * starts AuthAppLoginActivity. The member then confirms either through the web view page, answered
 * by followPage, or by tapping a saved simple-login id. Tests check the one-time code the server
 * bound to the link's nonce, the confirmation dialog, refusal of a link for another client, and
 * the removal of a saved id the server rejects. saveSimpleId runs one full web confirmation first
 * so later steps have an id to tap, and each wait idles the main looper through waitUntil because
 * server replies arrive on it.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalio.android.paycoid.PaycoIdTestSupport;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaycoIdHandler;

import static android.os.Looper.getMainLooper;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.followPage;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.waitUntil;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app-login link paycoapplogin://pay?spc=&cid=&t=&lg=: another device shows it for a client's
 * login; this app confirms it with the member's PAYCO login, and the server binds a one-time
 * code of that client to the link's token.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLoginLinkTest {
    /**
     * Tag of the confirmation dialog fragment; a null lookup means it is not shown.
     */
    private static final String CONFIRM_DIALOG = "com_pridalio_android_paycoid_applogin_confirm_dialog";

    @Before
    public void setUp() throws Exception {
        // Starts the server and resets its data for each test; the SDK is used as the app set it
        // up, not through initAsService.
        PaycoIdTestSupport.setUp();
    }

    /** Opens the link as the system does and returns the login screen it leads to (or null). */
    private AuthAppLoginActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checks that the manifest routes the link's scheme to the scheme activity, as the system
        // would on opening it.
        assertEquals(AuthAppLoginSchemeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        AuthAppLoginSchemeActivity scheme = Robolectric.buildActivity(AuthAppLoginSchemeActivity.class, view).setup().get();
        // The scheme activity finishes whether or not it forwards the link.
        assertTrue(scheme.isFinishing());
        Intent next = shadowOf(scheme).getNextStartedActivity();
        // Null when nothing was started, as for links missing t or lg.
        return next == null ? null : Robolectric.buildActivity(AuthAppLoginActivity.class, next).setup().get();
    }

    private static String link(String clientId, String nonce) {
        // The nonce travels as t; spc is the same TKLINK code the SDK is configured with in
        // PaycoIdTestSupport.
        return "paycoapplogin://pay?spc=TKLINK&cid=" + clientId + "&t=" + nonce + "&lg=ko&m=pc";
    }

    /** An earlier link confirmed through the web login, which saved the id. */
    private void saveSimpleId() throws Exception {
        AuthAppLoginActivity login = open(link(PaycoIdHandler.OTHER_CLIENT_ID, PaycoIdHandler.issueAppLoginNonce(PaycoIdHandler.OTHER_CLIENT_ID)));
        // followPage with null keeps the redirect's state unchanged, so the web login succeeds and
        // saves the id.
        followPage(webView(login, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(() -> confirmDialog(login) != null);
    }

    private static void tapSavedId(Activity activity) {
        // Idles the main looper so the screen has built its views before the lookup.
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(100)).getChildAt(0).performClick();
    }

    private static DialogFragment confirmDialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(CONFIRM_DIALOG);
    }

    @Test
    public void linkOfRightClientBindsAOneTimeCodeWithTheSavedId() throws Exception {
        saveSimpleId();
        // The nonce is issued for OTHER_CLIENT_ID, and the link names the same client.
        String nonce = PaycoIdHandler.issueAppLoginNonce(PaycoIdHandler.OTHER_CLIENT_ID);

        AuthAppLoginActivity login = open(link(PaycoIdHandler.OTHER_CLIENT_ID, nonce));
        tapSavedId(login);
        waitUntil(() -> confirmDialog(login) != null);

        // appLoginCodes maps the nonce to a code, and onetimeCodes maps that code to
        // "member|client", here "paycouser|" followed by OTHER_CLIENT_ID.
        String code = PaycoIdHandler.appLoginCodes.get(nonce);
        assertEquals("paycouser|" + PaycoIdHandler.OTHER_CLIENT_ID, PaycoIdHandler.onetimeCodes.get(code));
        TextView message = confirmDialog(login).getView().findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_msg);
        assertEquals("You are logged in on your PC. Continue there.", message.getText().toString());
    }

    @Test
    public void linkWithAnotherClientIdIsRefused() throws Exception {
        saveSimpleId();
        // Issued for OTHER_CLIENT_ID while the link below carries CLIENT_ID, so the two do not
        // match.
        String nonce = PaycoIdHandler.issueAppLoginNonce(PaycoIdHandler.OTHER_CLIENT_ID);

        AuthAppLoginActivity login = open(link(PaycoIdHandler.CLIENT_ID, nonce));
        tapSavedId(login);
        waitUntil(login::isFinishing);

        // No code is bound to the nonce, no dialog is shown, and the screen finishes with a toast
        // instead.
        assertNull(PaycoIdHandler.appLoginCodes.get(nonce));
        assertNull(confirmDialog(login));
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSavedIdTheWebLoginConfirmsAndSavesTheId() throws Exception {
        String nonce = PaycoIdHandler.issueAppLoginNonce(PaycoIdHandler.OTHER_CLIENT_ID);

        AuthAppLoginActivity login = open(link(PaycoIdHandler.OTHER_CLIENT_ID, nonce));
        followPage(webView(login, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(() -> confirmDialog(login) != null);

        assertNotNull(PaycoIdHandler.appLoginCodes.get(nonce));
        assertNotNull(AccountHelper.getUserAccount(PaycoIdHandler.DEFAULT_MEMBER));
    }

    @Test
    public void linkWithoutTokenOrLanguageOpensNothing() {
        assertNull(open("paycoapplogin://pay?spc=TKLINK&cid=x&lg=ko"));
        assertNull(open("paycoapplogin://pay?spc=TKLINK&cid=x&t=nonce"));
    }

    @Test
    public void savedIdTheServerNoLongerKnowsIsDroppedAfterTheAlert() throws Exception {
        // "at-revoked" is a token the server does not know, so the saved id fails when tapped.
        AccountHelper.addSimpleAccount(PaycoIdHandler.DEFAULT_MEMBER, "at-revoked");
        String nonce = PaycoIdHandler.issueAppLoginNonce(PaycoIdHandler.OTHER_CLIENT_ID);

        AuthAppLoginActivity login = open(link(PaycoIdHandler.OTHER_CLIENT_ID, nonce));
        tapSavedId(login);
        // A ProgressDialog is also an AlertDialog, so the wait skips it and waits for the shown
        // alert itself.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // After the alert the saved id is gone and the screen shows the web view for a page login.
        assertFalse(AccountHelper.isExistSimpleAccounts());
        assertNotNull(login.findViewById(R.id.com_pridalio_android_paycoid_auth_webview));
    }
}
