/*
 * Tests the session manager with the SDK initialised as a service against the server, acting as
 * the system and the calling app. startedScreen builds the screen a caller asked for through
 * startActivityForResult and records its request code; deliver waits for that screen to finish and
 * hands its result to SessionManager.onActivityResult, so the two must be called in that order for
 * each screen. Tests cover web login, a rewritten state, a code the server never issued, login
 * with a saved simple-login id with and without a terms agreement, logout through the screen and
 * the API, member profiles and removal of the saved account. Recorder keeps what each listener
 * callback delivered, and server-side state is read from PaycoIdHandler's tokens, codes and
 * agreements.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridalio.android.paycoid.OnLoginListener;
import com.pridalio.android.paycoid.OnLogoutListener;
import com.pridalio.android.paycoid.OnMemberProfileListener;
import com.pridalio.android.paycoid.OnViewLogoutListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdExtraResult;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.PaycoIdTestSupport;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.model.user.PaycoMemberProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
 * The PAYCO ID session: login through AuthActivity (web page or a saved simple-login id), the
 * member profile, logout through LogoutActivity and the logout API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {
    private SessionManager sessionManager;
    /**
     * A plain activity acting as the calling app; login and logout screens are started from it.
     */
    private Activity caller;
    /**
     * Set by each startedScreen and used by deliver, so deliver answers the latest screen unless a
     * test restores an earlier code.
     */
    private int lastRequestCode;
    /**
     * One recorder per test, passed to every call so each callback's result can be checked
     * afterwards.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Starts the server, resets its data and initialises the SDK with CLIENT_ID and the ALPHA
        // environment.
        PaycoIdTestSupport.initAsService();
        sessionManager = PaycoIdManager.getInstance().getSessionManager();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the activity asked for, as the system would. */
    private <T extends Activity> T startedScreen(Activity from, Class<T> screen) {
        // Takes the next started activity, so each call consumes one start request of that caller.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        lastRequestCode = started.requestCode;
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Hands the screen's result to the session manager, as the calling app does. */
    private void deliver(Activity screen) throws InterruptedException {
        // waitUntil idles the main looper until the screen finishes, because server replies arrive
        // there.
        waitUntil(screen::isFinishing);
        sessionManager.onActivityResult(caller, lastRequestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void webLogin() throws Exception {
        // The null second argument is passed through unchanged; the listener is the recorder.
        sessionManager.login(caller, null, recorder);
        AuthActivity auth = startedScreen(caller, AuthActivity.class);
        followPage(webView(auth, R.id.com_pridalio_android_paycoid_auth_webview), null);
        deliver(auth);
    }

    private void tapSavedId(AuthActivity auth) {
        shadowOf(getMainLooper()).idle();
        // The main looper is idled first so the screen's views exist before the lookup by id 100.
        ViewGroup row = auth.findViewById(100);
        row.getChildAt(0).performClick();
    }

    @Test
    public void webLoginEndsWithSessionAndSimpleLoginId() throws Exception {
        webLogin();

        assertNotNull(recorder.login);
        assertEquals(recorder.login.getAccessToken(), sessionManager.getAccessToken());
        // The server maps each token to "member|client", so the session token belongs to
        // CLIENT_ID.
        assertEquals("paycouser|" + PaycoIdHandler.CLIENT_ID, PaycoIdHandler.tokens.get(sessionManager.getAccessToken()));
        assertEquals(PaycoIdHandler.DEFAULT_MEMBER, sessionManager.getLoginId());
        // the id is kept for simple login, with a token of the simple-login client
        String simpleToken = AccountHelper.getToken(PaycoIdHandler.DEFAULT_MEMBER);
        // The simple-login token belongs to SIMPLE_CLIENT_ID, not to the app's CLIENT_ID.
        assertEquals("paycouser|" + PaycoIdHandler.SIMPLE_CLIENT_ID, PaycoIdHandler.tokens.get(simpleToken));
    }

    @Test
    public void redirectWithAnotherStateFailsWithoutExchangingTheCode() throws Exception {
        sessionManager.login(caller, null, recorder);
        AuthActivity auth = startedScreen(caller, AuthActivity.class);
        // "forged" replaces the state parameter of the redirect, so it no longer matches the state
        // of the loaded page.
        followPage(webView(auth, R.id.com_pridalio_android_paycoid_auth_webview), "forged");
        deliver(auth);

        assertEquals(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode(), shadowOf(auth).getResultCode());
        assertEquals("Login failed. Please try again.", recorder.fail.getMessage());
        // The server still holds the one code it issued, which the test takes to mean the code was
        // never exchanged.
        assertEquals(1, PaycoIdHandler.codes.size());
        // Without a login the access token is the empty string, not null.
        assertEquals("", sessionManager.getAccessToken());
    }

    @Test
    public void codeTheServerDidNotIssueFailsAndLeavesNoLogin() throws Exception {
        sessionManager.login(caller, null, recorder);
        AuthActivity auth = startedScreen(caller, AuthActivity.class);
        WebView webView = webView(auth, R.id.com_pridalio_android_paycoid_auth_webview);
        // The real state of the loaded page is reused so only the code is wrong.
        String state = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("state");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                PaycoIdConstants.AUTH_REDIRECT_URI + "?code=made-up&state=" + state);
        deliver(auth);

        assertNotNull(recorder.fail);
        assertEquals("", sessionManager.getAccessToken());
        // A failed exchange also saves no simple-login account.
        assertFalse(AccountHelper.isExistSimpleAccounts());
    }

    @Test
    public void savedIdLogsInWithoutThePage() throws Exception {
        webLogin();
        sessionManager.logout(recorder);
        waitUntil(() -> recorder.loggedOut);
        // Cleared so the check below sees the second login, not the first.
        recorder.login = null;

        sessionManager.login(caller, null, recorder);
        AuthActivity auth = startedScreen(caller, AuthActivity.class);
        tapSavedId(auth);
        deliver(auth);

        assertNotNull(recorder.login);
        assertEquals("paycouser|" + PaycoIdHandler.CLIENT_ID, PaycoIdHandler.tokens.get(sessionManager.getAccessToken()));
    }

    @Test
    public void savedIdOfServiceWithoutAgreementGoesThroughTheTermsPage() throws Exception {
        webLogin();
        sessionManager.logout(recorder);
        waitUntil(() -> recorder.loggedOut);
        recorder.login = null;
        // With the agreement gone, the saved-id login has to pass through the terms page.
        PaycoIdHandler.agreements.remove("paycouser|" + PaycoIdHandler.CLIENT_ID);

        sessionManager.login(caller, null, recorder);
        AuthActivity auth = startedScreen(caller, AuthActivity.class);
        // Kept because startedScreen overwrites lastRequestCode for the terms screen.
        int loginRequestCode = lastRequestCode;
        tapSavedId(auth);
        // Waits until the login screen has started the terms screen for a result.
        waitUntil(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        AuthActivity terms = startedScreen(auth, AuthActivity.class);
        followPage(webView(terms, R.id.com_pridalio_android_paycoid_auth_webview), null);
        // The terms screen has its result set right after the page redirect, before any deliver.
        assertEquals(AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.toResultCode(), shadowOf(terms).getResultCode());
        // The login screen is the terms screen's caller, so it receives the result directly.
        auth.onActivityResult(lastRequestCode, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        // Restored so deliver hands the login screen's result back under the request code the
        // caller used.
        lastRequestCode = loginRequestCode;
        deliver(auth);

        assertTrue(PaycoIdHandler.agreements.contains("paycouser|" + PaycoIdHandler.CLIENT_ID));
        assertNotNull(recorder.login);
    }

    @Test
    public void logoutScreenEndsTheLoginOnTheServerAndHere() throws Exception {
        webLogin();
        String token = sessionManager.getAccessToken();

        sessionManager.viewLogout(caller, recorder, null);
        LogoutActivity logout = startedScreen(caller, LogoutActivity.class);
        ((ViewGroup) logout.findViewById(R.id.com_pridalio_android_paycoid_logout_btn)).getChildAt(0).performClick();
        deliver(logout);

        assertTrue(recorder.loggedOut);
        assertEquals("", sessionManager.getAccessToken());
        // The server no longer knows the old token, so the logout reached it as well.
        assertFalse(PaycoIdHandler.tokens.containsKey(token));
    }

    @Test
    public void logoutWithTokenTheServerRefusesStillEndsTheLoginHere() throws Exception {
        webLogin();
        // The server forgets the token first, yet the local login must still end.
        PaycoIdHandler.tokens.remove(sessionManager.getAccessToken());

        sessionManager.logout(recorder);
        waitUntil(() -> recorder.loggedOut);

        assertEquals("", sessionManager.getAccessToken());
    }

    @Test
    public void memberProfileOfTheSessionToken() throws Exception {
        webLogin();

        sessionManager.getMemberProfile(sessionManager.getAccessToken(), null, recorder);
        waitUntil(() -> recorder.profile != null);
        assertEquals(PaycoIdHandler.DEFAULT_MEMBER, recorder.profile.getId());

        sessionManager.getMemberProfile("at-unknown", null, recorder);
        waitUntil(() -> recorder.fail != null);
        // An unknown token fails with result code 401 rather than a profile.
        assertEquals(401, recorder.fail.getResultCode());
    }

    @Test
    public void removingTheLoggedInSimpleIdEndsTheLogin() throws Exception {
        webLogin();
        Account account = AccountHelper.getUserAccount(PaycoIdHandler.DEFAULT_MEMBER);

        // Removing the account ends the session asynchronously, so the test waits for the token to
        // become empty.
        AccountHelper.removeSimpleAccount(account.name, false);
        waitUntil(() -> sessionManager.getAccessToken().isEmpty());
        assertNull(AccountHelper.getUserAccount(PaycoIdHandler.DEFAULT_MEMBER));
    }

    /**
     * Stores the last value each callback delivered; onCancel records nothing, and tests and
     * waitUntil conditions read the fields.
     */
    private static class Recorder implements OnLoginListener, OnLogoutListener, OnViewLogoutListener, OnMemberProfileListener {
        PaycoIdExtraResult login;
        PaycoIdError fail;
        PaycoMemberProfile profile;
        boolean loggedOut;

        @Override
        public void onLogin(PaycoIdExtraResult result) {
            login = result;
        }

        @Override
        public void onFail(PaycoIdError error) {
            fail = error;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onLogout() {
            loggedOut = true;
        }

        @Override
        public void onMemberProfile(PaycoMemberProfile memberProfile) {
            profile = memberProfile;
        }
    }
}
