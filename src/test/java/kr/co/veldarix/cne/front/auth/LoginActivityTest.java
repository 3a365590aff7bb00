/*
 * Runs the login screen against the stub servers: setUp starts it, and it at once starts the SDK
 * login page for a result. signInAs completes that page and feeds its result back. Each test then
 * follows what the screen does with the member state held by ApiHandler: finish with RESULT_OK, or
 * first send the member to the agreement or sleep release screen and go on once that screen
 * answers. The last test replaces the SDK page with an installed login app and answers with a
 * one-time code.
 */
package kr.co.veldarix.cne.front.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.pridalio.android.paycologin.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;
import com.pridalio.android.paycologin.env.UrlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import stubserver.ApiHandler;
import stubserver.LoginHandler;
import stubserver.PaycoIdHandler;
import stubserver.PushHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login through the login SDK (its page, or an installed PAYCO app), then the member detail, the
 * member login and push registration.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Built in setUp; its first activity started for a result is the SDK page that signInAs takes,
     * so signInAs fits once per test.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        activity = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * The given member signs in on the login page of the SDK (the SDK has its token once the page
     * is done), then the page's result goes back to the login screen.
     */
    private void signInAs(String member) throws Exception {
        // The SDK page must be the first activity the screen started for a result.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaycoLoginAuthWebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        PaycoLoginAuthWebViewActivity auth = ScreensTestSupport.signIn(page.intent, member);
        // The SDK page's own result code and intent are handed back unchanged, as the system would
        // return them.
        shadowOf(activity).receiveResult(page.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    @Test
    public void loginStoresTheMemberRegistersPushAndReturnsOk() throws Exception {
        signInAs(LoginHandler.MEMBER);
        ScreensTestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TLApplication.getInstance().isLoggedIn());
        assertEquals(1001, TLApplication.getInstance().getMember().getMemberNo());
        // The member login call and push registration are only checked after the screen has
        // finished, so the test waits for both; the stub must count exactly one login.
        ScreensTestSupport.waitUntil(() -> ApiHandler.members.get(1001).logins == 1
                && PushHandler.tokens.values().stream().anyMatch(t -> t.has("userId") && t.get("userId").getAsString().equals("1001")));
        assertEquals(1, ApiHandler.members.get(1001).logins);
        assertTrue(PushHandler.tokens.values().stream().anyMatch(t -> t.get("userId").getAsString().equals("1001")));
    }

    @Test
    public void memberWhoMustAgreeToTheTermsIsSentToTheAgreement() throws Exception {
        // The member state 9011 comes back as the request code of the agreement screen.
        ApiHandler.members.get(1001).state = 9011;
        signInAs(LoginHandler.MEMBER);
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MemberAgreementActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9011, next.requestCode);

        // agreed: the member is asked for again and the login ends
        ApiHandler.members.get(1001).state = 0;
        // The result carries no data; RESULT_OK alone makes the screen fetch the member again, now
        // with state 0.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        ScreensTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sleepingMemberIsSentToTheReleaseAfterTheNotice() throws Exception {
        // State 9008 with a message makes the screen show that message first.
        ApiHandler.members.get(1001).state = 9008;
        ApiHandler.members.get(1001).stateMessage = "The account is asleep.";
        signInAs(LoginHandler.MEMBER);
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals("The account is asleep.", ScreensTestSupport.alertMessage(activity));

        // The release screen starts only after the alert is confirmed, with the state 9008 as its
        // request code.
        ScreensTestSupport.confirmAlert(activity);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LiftSleepAccountActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9008, next.requestCode);

        // released: the login screen waited for it, asks for the member again and ends
        assertFalse(activity.isFinishing());
        ApiHandler.members.get(1001).state = 0;
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        ScreensTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void loginThroughAnInstalledPaycoAppExchangesItsOneTimeCode() throws Exception {
        // the PAYCO app is installed: the login SDK asks it for the login
        ComponentName paycoApp = new ComponentName("com.nhnent.payapp", "com.nhnent.payapp.Login");
        // The app activity with the login action must be registered before a LoginActivity is
        // built, so the SDK asks it instead of opening its page; the screen from setUp was built
        // too early, so a new one is made.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(paycoApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(paycoApp, new IntentFilter("com.nhnent.payapp.action.AUTH_LOGIN"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The login request is addressed to the app's package.
        assertEquals("com.nhnent.payapp", asked.intent.getPackage());

        // the PAYCO app signs the member in at the login server for the asking client and answers with the one-time code
        String clientId = asked.intent.getStringExtra("clientId");
        // Signs the member in at the login server's authorize endpoint for the same clientId with
        // the app's redirect, getting back the callback URL whose code parameter is the one-time
        // code.
        String callback = ScreensTestSupport.signInAt(UrlManager.getIdBaseUrl() + "/oauth2.0/authorize?client_id=" + clientId
                + "&redirect_uri=payco%3A%2F%2Flogin", PaycoIdHandler.DEFAULT_MEMBER);
        // The answer copies the request's extras and adds the member id and the one-time code.
        Intent answer = new Intent().putExtras(asked.intent).putExtra("id", PaycoIdHandler.DEFAULT_MEMBER)
                .putExtra("onetimeCode", Uri.parse(callback).getQueryParameter("code"));
        // The result code comes from the SDK's ONETIME_SUCCESS offset rather than RESULT_OK.
        shadowOf(login).receiveResult(asked.intent, AuthCallbackResultCodeOffset.ONETIME_SUCCESS.toResultCode(), answer);
        ScreensTestSupport.waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Member 1002 is stored, not 1001, since the login server's default member signed in.
        assertEquals(1002, TLApplication.getInstance().getMember().getMemberNo());
    }
}
