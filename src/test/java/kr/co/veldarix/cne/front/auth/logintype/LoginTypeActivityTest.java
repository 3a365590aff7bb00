/*
 * Reaches the login type screen the way a guest booking link does: setUp lets TLSchemeManager
 * handle the link from the main screen, takes the intent it started for a result and builds the
 * screen from it. Each test then follows links through the WebView's client and feeds results
 * back. It checks that the screen passes on OK or a server code and finishes, and stays open when
 * a login is cancelled.
 */
package kr.co.veldarix.cne.front.auth.logintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.TLSchemeManager;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;

/**
 * A guest booking link asks the login type screen (9014): it loads the login choice page, opens
 * the chosen login and answers with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTypeActivityTest {

    private LoginTypeActivity screen;
    private WebView webView;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // The main screen is only created, without setup, and serves as the context that handles
        // the link.
        TicketlinkMainActivity main = Robolectric.buildActivity(TicketlinkMainActivity.class).get();
        TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://product/booking?productId=77")));
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // 9014 is the request code the booking link leads to; the test stops here if the link
        // opens anything else.
        assertEquals(9014, forResult.requestCode);

        screen = Robolectric.buildActivity(LoginTypeActivity.class, forResult.intent).setup().get();
        webView = screen.findViewById(R.id.webview);
    }

    /**
     * Calls the client's shouldOverrideUrlLoading directly and requires it to take the link; the
     * return is null unless the link started an activity for a result.
     */
    private ShadowActivity.IntentForResult follow(String link) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void loginSucceedsAndAnswersOk() {
        // Only the end of the path is checked, leaving the host open.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/login"));

        ShadowActivity.IntentForResult login = follow("ticketlink://login");
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9001, login.requestCode);

        // RESULT_OK from the login is passed on and ends the screen at once.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledLoginKeepsTheChoiceAndServerCodesArePassedOn() {
        ShadowActivity.IntentForResult club = follow("ticketlink://facilityLogin");
        assertEquals(SportsTeamLoginActivity.class.getName(), club.intent.getComponent().getClassName());

        // A cancelled club login leaves the screen open so another choice can be made.
        shadowOf(screen).receiveResult(club.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());

        ShadowActivity.IntentForResult login = follow("ticketlink://login");
        // A code other than OK or cancel, here 9011, becomes the screen's own result code and also
        // finishes it.
        shadowOf(screen).receiveResult(login.intent, 9011, null);
        assertEquals(9011, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
