package kr.co.veldarix.cne.front.auth;

import android.app.Activity;

import com.pridalio.android.paycologin.PaycoLoginManager;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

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
import stubserver.PushHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through the login SDK, then the member detail, the member login and push registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        activity = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * The login page of the SDK is signed in (the SDK has its token once the page is done); the
     * stand-in app API learns that token as the given member's, then the page's result goes back
     * to the login screen.
     */
    private void signInAs(int memberNo) throws Exception {
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaycoLoginAuthWebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        PaycoLoginAuthWebViewActivity auth = ScreensTestSupport.signIn(page.intent);
        ApiHandler.tokens.put(PaycoLoginManager.getInstance().getAccessToken(), new ApiHandler.Session(memberNo, 0));
        shadowOf(activity).receiveResult(page.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    @Test
    public void loginStoresTheMemberRegistersPushAndReturnsOk() throws Exception {
        signInAs(1001);
        ScreensTestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TLApplication.getInstance().isLoggedIn());
        assertEquals(1001, TLApplication.getInstance().getMember().getMemberNo());
        ScreensTestSupport.waitUntil(() -> ApiHandler.members.get(1001).logins == 1
                && PushHandler.tokens.values().stream().anyMatch(t -> t.has("userId") && t.get("userId").getAsString().equals("1001")));
        assertEquals(1, ApiHandler.members.get(1001).logins);
        assertTrue(PushHandler.tokens.values().stream().anyMatch(t -> t.get("userId").getAsString().equals("1001")));
    }

    @Test
    public void memberWhoMustAgreeToTheTermsIsSentToTheAgreement() throws Exception {
        ApiHandler.members.get(1001).state = 9011;
        signInAs(1001);
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MemberAgreementActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9011, next.requestCode);

        // agreed: the member is asked for again and the login ends
        ApiHandler.members.get(1001).state = 0;
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        ScreensTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sleepingMemberIsSentToTheReleaseAfterTheNotice() throws Exception {
        ApiHandler.members.get(1001).state = 9008;
        ApiHandler.members.get(1001).stateMessage = "The account is asleep.";
        signInAs(1001);
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals("The account is asleep.", ScreensTestSupport.alertMessage(activity));

        ScreensTestSupport.confirmAlert(activity);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LiftSleepAccountActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9008, next.requestCode);
    }
}
