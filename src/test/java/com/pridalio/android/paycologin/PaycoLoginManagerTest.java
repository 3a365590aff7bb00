/*
 * Drives PaycoLoginManager, as TLApplication configures it, against StubServer's LoginHandler. A
 * login starts PaycoLoginAuthWebViewActivity for a result, and signIn reads the URL that screen
 * loaded and signs in there to get a callback URL. finishAuth feeds that callback to the screen's
 * WebViewClient and waits for the screen to finish, then deliver hands its result to
 * onActivityResult and drains the main looper so the listener runs. restart re-inits the manager
 * to act like a new process. LoginRecorder and LogoutRecorder keep whatever the listeners receive
 * for the assertions.
 */
package com.pridalio.android.paycologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.pridalio.android.paycoid.OnMemberProfileListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.migrator.PaycoIdMigratorInitProvider;
import com.pridalio.android.paycoid.migrator.preference.PaycoIdPreference;
import com.pridalio.android.paycoid.migrator.security.SecurityPad;
import com.pridalio.android.paycoid.migrator.security.SecurityValue;
import com.pridalio.android.paycoid.migrator.security.XORCipher;
import com.pridalio.android.paycoid.model.user.PaycoMemberProfile;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;
import com.pridalio.android.paycologin.auth.PaycoLoginSessionManager;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.AppLaunch;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubserver.LoginHandler;
import stubserver.PaycoIdHandler;
import stubserver.StubServer;

/**
 * Login, logout and the stored login of the paycologin SDK as TLApplication sets it up, against
 * the login server stand-in (stubserver.LoginHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class PaycoLoginManagerTest {

    private TLApplication app;
    private AppCompatActivity host;
    /**
     * Both recorders are fields and are not reset between steps, so the refusal test clears
     * recorder.error by hand between its cases.
     */
    private final LoginRecorder recorder = new LoginRecorder();
    private final LogoutRecorder logout = new LogoutRecorder();
    /**
     * requestCode and startedIntent hold the last activity host started for a result;
     * startedAuthScreen sets them and deliver and the LoginActivity test read them.
     */
    private int requestCode;
    private Intent startedIntent;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // LoginHandler's state is reset per test, which is what lets the refusal test expect its
        // tokens map to be empty.
        LoginHandler.reset();
        app = (TLApplication) RuntimeEnvironment.getApplication();
        // Re-inits before any test body so the manager reflects what is currently stored.
        restart();
        // A plain AppCompatActivity hosts most logins; the first test swaps in LoginActivity.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void loginFromLoginActivityStoresTheIssuedTokenAndCallsOnLogin() throws Exception {
        // No login call follows: setting up LoginActivity starts the auth screen itself, so
        // startedAuthScreen finds that screen's intent directly.
        host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PaycoLoginAuthWebViewActivity auth = startedAuthScreen();
        finishAuth(auth, signIn(auth));
        // The result goes through receiveResult rather than deliver, so LoginActivity's own
        // onActivityResult is what passes it to the manager.
        shadowOf(host).receiveResult(startedIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String token = PaycoLoginManager.getInstance().getAccessToken();
        // The token the manager now holds must be one LoginHandler actually issued, not just any
        // non-empty value.
        assertTrue(LoginHandler.tokens.containsKey(token));
        assertEquals(token, app.getAccessToken());
        // LoginActivity's onLogin asks for the member with the token
        assertEquals(token, app.getDataManager().getHeaders().get("accessToken"));
    }

    @Test
    public void storedLoginSurvivesRestartEncrypted() throws Exception {
        String token = login();

        restart();

        assertEquals(token, PaycoLoginManager.getInstance().getAccessToken());
        // The SDK's SharedPreferences file is read raw; its toString must contain neither the
        // token nor the member id in plain text.
        String stored = app.getSharedPreferences("com.pridalio.android.paycologin", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains(token));
        assertFalse(stored.contains(LoginHandler.MEMBER));
    }

    @Test
    public void wrongStateRefusedCodeAndCancelReachTheListener() throws Exception {
        // a callback whose state is not the one the page was opened with
        PaycoLoginAuthWebViewActivity auth = startLogin();
        String callback = signIn(auth);
        // The regex state=[^&]* replaces the state value up to the next parameter, leaving the
        // code untouched.
        finishLogin(auth, callback.replaceAll("state=[^&]*", "state=forged"));
        assertEquals(Errors.E128.getErrorCode(), recorder.error.getErrorCode());

        // a code the server never handed out
        recorder.error = null;
        auth = startLogin();
        callback = signIn(auth);
        // The code is swapped for one never issued, so the exchange must fail with E122 and leave
        // LoginHandler with no tokens.
        finishLogin(auth, callback.replaceAll("code=[^&]*", "code=code-forged"));
        assertEquals(Errors.E122.getErrorCode(), recorder.error.getErrorCode());
        assertTrue(LoginHandler.tokens.isEmpty());

        // back from the login page
        auth = startLogin();
        // Backing out of the page finishes the screen with a cancel result, which deliver turns
        // into onCancel.
        auth.onBackPressed();
        deliver(auth);
        assertTrue(recorder.cancelled);

        assertNull(recorder.result);
        // After all three failures, getAccessToken gives an empty string rather than null.
        assertEquals("", PaycoLoginManager.getInstance().getAccessToken());
    }

    @Test
    public void logoutEndsTheTokenAndClearsTheStoredLogin() throws Exception {
        String token = login();

        PaycoLoginManager.getInstance().logout(logout);
        // The logout callback arrives asynchronously, so the test polls for it.
        waitFor(() -> logout.loggedOut);

        assertFalse(LoginHandler.tokens.containsKey(token));
        assertEquals("", PaycoLoginManager.getInstance().getAccessToken());
        // After restart the token is still empty, so logout also cleared the stored login and not
        // just the in-memory one.
        restart();
        assertEquals("", PaycoLoginManager.getInstance().getAccessToken());
    }

    @Test
    public void logoutThatCannotReachTheServerFailsAndKeepsTheLogin() throws Exception {
        String token = login();
        // the server hangs up on the logout call
        StubServer.start().http.createContext(LoginHandler.ID + "logout", exchange -> exchange.close());
        try {
            PaycoLoginManager.getInstance().logout(logout);
            waitFor(() -> logout.error != null);
        } finally {
            StubServer.start().http.removeContext(LoginHandler.ID + "logout");
        }

        assertFalse(logout.loggedOut);
        assertNotNull(logout.error.getErrorMessage());
        // A failed logout leaves the token in place.
        assertEquals(token, PaycoLoginManager.getInstance().getAccessToken());
    }

    @Test
    public void memberProfileOfTheLoggedInMember() throws Exception {
        String token = login();
        PaycoMemberProfile[] profile = new PaycoMemberProfile[1];

        // The session manager is called directly with the issued token; the result is written into
        // a one-element array because the anonymous listener cannot assign a local variable.
        new PaycoLoginSessionManager().getMemberProfile(token, null, new OnMemberProfileListener() {
            @Override
            public void onMemberProfile(PaycoMemberProfile memberProfile) {
                profile[0] = memberProfile;
            }

            @Override
            public void onFail(PaycoIdError error) {
            }
        });
        waitFor(() -> profile[0] != null);

        assertEquals(LoginHandler.MEMBER, profile[0].getId());
    }

    @Test
    public void paycoIdLoginMovedAtStartStaysLoggedIn() throws Exception {
        // The launcher is created before the old login is written and the provider runs.
        AppLaunch launch = new AppLaunch();
        // the login an earlier version kept through the PAYCO ID SDK: its server's page signed the
        // member in and the code was exchanged for a token
        String base = app.getString(com.pridalio.android.paycoid.R.string.com_pridalio_android_paycoid_id_server_url) + "/oauth2.0/";
        HttpURLConnection page = (HttpURLConnection) new URL(base + "authorize?client_id=" + PaycoIdHandler.CLIENT_ID
                + "&redirect_uri=app%3A%2F%2Flogin&state=s").openConnection();
        // Redirects are turned off so the authorize response's Location header can be read for the
        // one-time code.
        page.setInstanceFollowRedirects(false);
        HttpURLConnection exchange = (HttpURLConnection) new URL(base + "token").openConnection();
        // Writing to the output stream makes HttpURLConnection send a POST. The form carries the
        // client id, the secret and the code taken from the redirect.
        exchange.setDoOutput(true);
        exchange.getOutputStream().write(("grant_type=authorization_code&client_id=" + PaycoIdHandler.CLIENT_ID + "&client_secret="
                + PaycoIdHandler.CLIENT_SECRET + "&code=" + Uri.parse(page.getHeaderField("Location")).getQueryParameter("code")).getBytes());
        PaycoIdPreference old = new PaycoIdPreference(app, XORCipher.xor(SecurityValue.VALUE, SecurityPad.PAD));
        old.setId(PaycoIdHandler.DEFAULT_MEMBER);
        // The access_token from the JSON reply is stored through PaycoIdPreference, using the same
        // XOR-derived argument as the migrator test.
        old.setAccessToken(JsonParser.parseReader(new InputStreamReader(exchange.getInputStream())).getAsJsonObject().get("access_token").getAsString());

        // a new process: the provider moves the login before the app sets the SDK up
        Robolectric.setupContentProvider(PaycoIdMigratorInitProvider.class);
        // restart comes after the provider, so init reads a store that already holds the moved
        // login.
        restart();
        assertNull(old.getAccessToken());
        launch.launch(null);
        launch.until("the member", () -> app.getMember() != null);

        // The member loaded with the moved token must be member number 1002, so the moved token
        // works with the server.
        assertEquals(1002, app.getMember().getMemberNo());
    }

    /** A new process: the SDK is set up again with the app's configuration and the stored login. */
    private void restart() {
        // init is given the manager's current configuration, so TLApplication's settings carry
        // over while the stored login is read again.
        PaycoLoginManager.getInstance().init(app, PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration());
    }

    /**
     * Runs a full login from host and asserts onLogin fired before returning the token the manager
     * now holds.
     */
    private String login() throws Exception {
        PaycoLoginAuthWebViewActivity auth = startLogin();
        finishLogin(auth, signIn(auth));
        assertNotNull(recorder.result);
        return PaycoLoginManager.getInstance().getAccessToken();
    }

    private PaycoLoginAuthWebViewActivity startLogin() {
        PaycoLoginManager.getInstance().login(host, recorder);
        return startedAuthScreen();
    }

    private PaycoLoginAuthWebViewActivity startedAuthScreen() {
        // getNextStartedActivityForResult consumes the pending started intent, so each call sees
        // only the next screen started.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        startedIntent = started.intent;
        assertEquals(PaycoLoginAuthWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The auth screen is built with the exact intent host sent, so it loads the page that
        // intent describes.
        return Robolectric.buildActivity(PaycoLoginAuthWebViewActivity.class, started.intent).setup().get();
    }

    /** What the login page does: signs the member in and sends the browser to the callback. */
    private String signIn(PaycoLoginAuthWebViewActivity auth) throws Exception {
        String page = shadowOf(webView(auth)).getLastLoadedUrl();
        // The page URL must carry the app's payco_client_id resource as its client_id.
        assertEquals(app.getString(kr.co.veldarix.cne.R.string.payco_client_id), Uri.parse(page).getQueryParameter("client_id"));
        return ScreensTestSupport.signInAt(page, LoginHandler.MEMBER);
    }

    private void finishLogin(PaycoLoginAuthWebViewActivity auth, String callback) throws Exception {
        finishAuth(auth, callback);
        deliver(auth);
    }

    /** The page's callback into the auth screen, which then exchanges the code and closes. */
    private void finishAuth(PaycoLoginAuthWebViewActivity auth, String callback) throws Exception {
        WebView webView = webView(auth);
        // Calling the client's shouldOverrideUrlLoading directly plays the WebView navigating to
        // the callback URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        // Finishing is the sign that the screen has exchanged the code and set its result.
        waitFor(auth::isFinishing);
    }

    /** The auth screen's result back to the login screen, as LoginActivity.onActivityResult hands it on. */
    private void deliver(PaycoLoginAuthWebViewActivity auth) throws Exception {
        ShadowActivity shadow = shadowOf(auth);
        // The saved requestCode is passed back so the manager recognises the result as its own.
        // The idle then runs listener calls posted to the main thread.
        PaycoLoginManager.getInstance().onActivityResult(host, requestCode, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView webView(PaycoLoginAuthWebViewActivity auth) {
        return auth.findViewById(R.id.com_pridalio_android_paycologin_auth_webview);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 250 times, idling the main looper and sleeping 20 ms each time, so about 5
        // s in all. The final assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Each field stays at its default (null or false) until the matching callback fires.
     */
    private static class LoginRecorder implements OnLoginListener {
        PaycoLoginExtraResult result;
        PaycoLoginError error;
        boolean cancelled;

        @Override
        public void onLogin(PaycoLoginExtraResult paycoLoginExtraResult) {
            result = paycoLoginExtraResult;
        }

        @Override
        public void onFail(PaycoLoginError paycoLoginError) {
            error = paycoLoginError;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }

    private static class LogoutRecorder implements OnLogoutListener {
        boolean loggedOut;
        PaycoLoginError error;

        @Override
        public void onLogout() {
            loggedOut = true;
        }

        @Override
        public void onFail(PaycoLoginError paycoLoginError) {
            error = paycoLoginError;
        }
    }
}
