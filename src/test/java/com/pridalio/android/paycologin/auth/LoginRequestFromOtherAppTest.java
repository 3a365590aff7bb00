/*
 * Builds intents the way another app's login SDK does and starts AuthLoginActivity or
 * AuthJoinActivity with them, first checking that the package manager resolves the action to that
 * screen. followPage walks the page in the screen's WebView until the screen finishes. The result
 * code comes from AuthCallbackResultCodeOffset, and PaycoIdHandler records each one-time code it
 * issues as "member|clientId". Requests with a wrong environment or no client id finish during
 * setup, without the page.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.pridalio.android.paycoid.PaycoIdTestSupport;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PaycoIdHandler;

import static android.os.Looper.getMainLooper;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.followPage;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.waitUntil;
import static com.pridalio.android.paycoid.PaycoIdTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login and join screens answering another app's PAYCO login request (the intent the login
 * SDK sends to the PAYCO app): they end with a one-time code of the asking client, or a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestFromOtherAppTest {

    @Before
    public void setUp() throws Exception {
        PaycoIdTestSupport.setUp();
    }

    /** The request as the other app's login SDK builds it. */
    private static Intent request(String action, String clientId, String sdkVersion, String envType) {
        Intent intent = new Intent(action);
        // setPackage limits resolution to this app, so the resolve check in start tests this app's
        // own intent filter.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("serviceProviderCode", "OTHERAPP");
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientPackageName", "com.example.other");
        intent.putExtra("appName", "Other App");
        intent.putExtra("paycoLoginSdkVersion", sdkVersion);
        intent.putExtra("langCode", "ko");
        // The environment type is compared with this app's. "ALPHA" is accepted, and "REAL" is
        // refused in the environment test.
        intent.putExtra("paycoLoginEnvType", envType);
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent request) {
        // resolveActivity must pick this screen for the request's action, otherwise the test fails
        // before the screen is built.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(request, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    private static void assertOnetimeCodeFor(Activity screen, int resultCode) {
        // Checks the code, the member id and the asking package in the result. The one-time code
        // must map in onetimeCodes to "paycouser|" plus the asking client's id.
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(PaycoIdHandler.DEFAULT_MEMBER, result.getStringExtra("id"));
        assertEquals("com.example.other", result.getStringExtra("clientPackageName"));
        assertEquals("paycouser|" + PaycoIdHandler.OTHER_CLIENT_ID, PaycoIdHandler.onetimeCodes.get(result.getStringExtra("onetimeCode")));
    }

    @Test
    public void loginRequestIsAnsweredWithAOneTimeCodeOfTheAskingClient() throws Exception {
        AuthLoginActivity login = start(AuthLoginActivity.class,
                request("com.nhnent.payapp.action.AUTH_LOGIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "ALPHA"));
        followPage(webView(login, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(login::isFinishing);

        assertOnetimeCodeFor(login, AuthCallbackResultCodeOffset.ONETIME_SUCCESS.toResultCode());
        // A successful login also leaves a saved account, which the next test relies on.
        assertTrue(AccountHelper.isExistSimpleAccounts());
    }

    @Test
    public void savedIdAnswersWithoutThePage() throws Exception {
        // an earlier request answered through the page saved the id
        AuthLoginActivity first = start(AuthLoginActivity.class,
                request("com.nhnent.payapp.action.AUTH_LOGIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "ALPHA"));
        followPage(webView(first, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(first::isFinishing);
        // The second request with the same client finds the id saved by the first.
        AuthLoginActivity login = start(AuthLoginActivity.class,
                request("com.nhnent.payapp.action.AUTH_LOGIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "ALPHA"));
        // Idling lets the screen build its views; then the first child of the view with id 100 is
        // clicked in place of walking the page.
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) login.findViewById(100)).getChildAt(0).performClick();
        waitUntil(login::isFinishing);

        assertOnetimeCodeFor(login, AuthCallbackResultCodeOffset.ONETIME_SUCCESS.toResultCode());
    }

    @Test
    public void joinRequestIsAnsweredWithAOneTimeCodeOfTheNewMember() throws Exception {
        AuthJoinActivity join = start(AuthJoinActivity.class,
                request("com.nhnent.payapp.action.AUTH_JOIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "ALPHA"));
        followPage(webView(join, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(join::isFinishing);

        // A join finishes with JOIN_PAYCOAPP_SUCCESS, not ONETIME_SUCCESS.
        assertEquals(AuthCallbackResultCodeOffset.JOIN_PAYCOAPP_SUCCESS.toResultCode(), shadowOf(join).getResultCode());
        String member = shadowOf(join).getResultIntent().getStringExtra("id");
        // The new member's id is not known beforehand, so it is read from the result and must
        // match the member in the issued code.
        assertEquals(member + "|" + PaycoIdHandler.OTHER_CLIENT_ID,
                PaycoIdHandler.onetimeCodes.get(shadowOf(join).getResultIntent().getStringExtra("onetimeCode")));
    }

    @Test
    public void clientTheServerDoesNotKnowGetsTheFailCodeOfItsSdkVersion() throws Exception {
        AuthLoginActivity login = start(AuthLoginActivity.class,
                request("com.nhnent.payapp.action.AUTH_LOGIN", "unknown-client", "1.0.2", "ALPHA"));
        followPage(webView(login, R.id.com_pridalio_android_paycoid_auth_webview), null);
        waitUntil(login::isFinishing);

        // The failure code depends on the requesting SDK version, here "1.0.2", and no one-time
        // code is issued.
        assertEquals(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode("1.0.2"), shadowOf(login).getResultCode());
        assertTrue(PaycoIdHandler.onetimeCodes.isEmpty());
    }

    @Test
    public void requestFromAnotherEnvironmentIsRefusedWithThisOne() {
        AuthLoginActivity login = start(AuthLoginActivity.class,
                request("com.nhnent.payapp.action.AUTH_LOGIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "REAL"));

        // No page is walked: the screen finishes while being set up.
        assertTrue(login.isFinishing());
        assertEquals(AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.toResultCode(), shadowOf(login).getResultCode());
        // The refusal reports this side's environment, "ALPHA", back to the caller.
        assertEquals("ALPHA", shadowOf(login).getResultIntent().getStringExtra("paycoIdEnvType"));
    }

    @Test
    public void requestWithoutItsClientIdIsCancelled() {
        Intent request = request("com.nhnent.payapp.action.AUTH_LOGIN", PaycoIdHandler.OTHER_CLIENT_ID, "1.5.15", "ALPHA");
        // Only the clientId extra is removed; everything else is a valid request.
        request.removeExtra("clientId");
        AuthLoginActivity login = start(AuthLoginActivity.class, request);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        // A missing client id gives a plain cancel with no result intent.
        assertNull(shadowOf(login).getResultIntent());
    }
}
