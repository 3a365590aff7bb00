/*
 * Opens the native detail page for product 660 through its newIntent factory and drives app-scheme
 * links through its WebView. A logged-in member gets the page with the token header, reaches the
 * reservation by schedule id, and has the fan-club link load its authentication page in place. A
 * guest following the same fan-club link is sent to the login instead.
 */
package kr.co.veldarix.cne.front.linkon;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import stubserver.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native Linkon (live) product page as search opens it. */
@RunWith(RobolectricTestRunner.class)
public class LinkonDetailActivityTest {

    private static final String WEB = "http://localhost:18923/web";

    @Before
    public void setUp() throws Exception {
        // No login here, so each test decides for itself whether it runs as a member or as a
        // guest.
        ScreensTestSupport.setUp();
    }

    private static LinkonDetailActivity open() {
        return Robolectric.buildActivity(LinkonDetailActivity.class,
                LinkonDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "660")).setup().get();
    }

    @Test
    public void openReservationChecksTheScheduleAndStartsTheReservation() throws Exception {
        String token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
        LinkonDetailActivity activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(WEB + "/linkon/product/660", shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));

        // The openReservation link carries both ids, but the reservation must be started with the
        // schedule id 6601 and the PASS_SCHEDULE type. The start follows asynchronous work, hence
        // the wait.
        ScreensTestSupport.navigate(webView, "ticketlink://openReservation?productId=660&scheduleId=6601");
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6601, next.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
        assertEquals("PASS_SCHEDULE", next.getStringExtra(ReservationActivity.EXTRA_RESERVATION_TYPE));

        // For a logged-in member, the fan-club link loads the authentication page in the same
        // WebView, with fanClubNo 5 as the fanclubNo query value.
        ScreensTestSupport.navigate(webView, "ticketlink://fanClub?fanClubNo=5");
        assertEquals(WEB + "/member/fanclub/auth?fanclubNo=5", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aGuestChoosingTheFanClubIsAskedToLogIn() {
        LinkonDetailActivity activity = open();
        // Without a session, the same link must start LoginActivity for a result instead of
        // loading the page.
        ScreensTestSupport.navigate(activity.findViewById(R.id.webview), "ticketlink://fanClub?fanClubNo=5");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
