/*
 * Checks the authentication WebView screens after a member has logged in: each test starts a
 * screen, checks the URL, headers or cookies of its first page, then hands it a link and reads the
 * result the activity set. Some screens answer at once and others only after a server round trip,
 * so those tests wait on isFinishing or on an alert before checking. The refusal test changes the
 * state of member 1001 in ApiHandler before the screen starts to make the server refuse the
 * member.
 */
package kr.co.veldarix.cne.front.auth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import stubserver.ApiHandler;
import stubserver.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Re-authentication, adult verification, sleep account release, terms agreement and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
    }

    /**
     * Starts the screen with an explicit intent carrying no extras and runs it through setup, so
     * the first page is loaded when it returns.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void reAuthenticationRefetchesTheMemberAndReturnsOk() {
        AuthMemberActivity activity = start(AuthMemberActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:18923/tapi-web/member/authorize", shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));

        // navigate returns true when the screen takes the link over; the finish follows a refetch
        // of the member, so the test waits for isFinishing.
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://certificationComplete"));
        ScreensTestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored member name is the one the refetch returned.
        assertEquals("Kim Minsu", TLApplication.getInstance().getMember().getMemberName());
    }

    @Test
    public void reAuthenticationReturnsTheServerCodeWhenTheMemberIsRefused() {
        // A non-zero state with a message, set before the screen starts, makes the refetch refuse
        // member 1001.
        ApiHandler.members.get(1001).state = 9003;
        ApiHandler.members.get(1001).stateMessage = "Withdrawal is in progress.";
        AuthMemberActivity activity = start(AuthMemberActivity.class);

        ScreensTestSupport.navigate(activity.findViewById(R.id.webView), "ticketlink://certificationComplete");
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals("Withdrawal is in progress.", ScreensTestSupport.alertMessage(activity));
        // The screen finishes only once the alert is confirmed, and it passes the server state
        // 9003 on as its result code in place of RESULT_OK.
        ScreensTestSupport.confirmAlert(activity);

        assertTrue(activity.isFinishing());
        assertEquals(9003, shadowOf(activity).getResultCode());
    }

    @Test
    public void adultVerificationCompletesOrShowsTheMismatch() {
        AuthAdultActivity activity = start(AuthAdultActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:18923/web/adult/confirm", shadowOf(webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://localhost:18923/web").contains("TKLINK_SES"));

        ScreensTestSupport.navigate(webView, "ticketlink://certificationAdultFail");
        // A mismatch only shows the alert; the screen stays open.
        assertEquals(activity.getString(R.string.auth_user_name_mismatched), ScreensTestSupport.alertMessage(activity));
        assertFalse(activity.isFinishing());

        // A second screen is started because the first one is left on its failure; the completion
        // link finishes this one without any wait.
        AuthAdultActivity second = start(AuthAdultActivity.class);
        ScreensTestSupport.navigate(second.findViewById(R.id.webView), "ticketlink://certificationAdultComplete");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void sleepAccountReleaseSendsItsHeadersAndReturnsOk() {
        LiftSleepAccountActivity activity = start(LiftSleepAccountActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:18923/tapi-web/member/sleep", shadowOf(webView).getLastLoadedUrl());
        // This screen also sends the OS and service type headers; all three come from the same
        // last page load.
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("accessToken"));
        assertEquals("AOS", headers.get("OS_TYPE"));
        assertEquals("COEX", headers.get("SERVICE_TYPE"));

        ScreensTestSupport.navigate(webView, "ticketlink://wakingUpSleepSuccess");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void memberAgreementOpensTheTermsAndReturnsOk() {
        // Built here instead of through start because the postCalledActivityName extra must be in
        // the starting intent; the screen hands it back unchanged in its result.
        Intent intent = MemberAgreementActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra("postCalledActivityName", "ProductDetail");
        MemberAgreementActivity activity = Robolectric.buildActivity(MemberAgreementActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:18923/web/auth/joinAgreement", shadowOf(webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://localhost:18923/web").contains("TKLINK_SES"));

        ScreensTestSupport.navigate(webView, "ticketlink://termUseAgreement");
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonStaticWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms link opens the common static screen with a targetUrl taken from a string
        // resource.
        assertEquals(activity.getString(R.string.ticket_link_term_use_agreement), terms.getStringExtra("targetUrl"));

        ScreensTestSupport.navigate(webView, "ticketlink://memberAgreementComplete");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ProductDetail", shadowOf(activity).getResultIntent().getStringExtra("postCalledActivityName"));
    }

    @Test
    public void withdrawalCompletesWithOk() {
        WithdrawalActivity activity = start(WithdrawalActivity.class);
        WebView webView = activity.findViewById(R.id.withdrawalWebView);
        assertEquals("http://localhost:18923/web/member/withdrawal", shadowOf(webView).getLastLoadedUrl());
        assertEquals("COEX", shadowOf(webView).getLastAdditionalHttpHeaders().get("SERVICE_TYPE"));

        // a step of the withdrawal page itself stays in the WebView
        assertFalse(ScreensTestSupport.navigate(webView, "http://localhost:18923/web/member/withdrawal/confirm"));
        // Only the completion link is taken over, and it finishes the screen at once.
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://withdrawalComplete"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
