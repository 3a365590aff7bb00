/*
 * Checks TLSchemeManager.startActivity, which reads the data URI of an incoming intent, starts the
 * screen its host names from the main activity, and returns whether it handled the link. Most
 * tests go through route, which asserts true and pops the started intent, then check the target
 * class and extras such as productId or targetUrl. Other tests cover a booking link that passes
 * through login and an activity result, a push click that wraps another link, and links the router
 * declines. Two tests use full launches through the splash or the main screen's tabs.
 */
package kr.co.veldarix.cne.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.AppLaunch;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.esports.ESportsWebviewActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.linkon.LinkonActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.linkon.MultiBridgeActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarHomeFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarMyFragment;
import kr.co.veldarix.cne.front.mypage.faceentrance.MyPageFaceEntranceWebviewActivity;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationWebviewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MypageWaitingReservationDetailWebViewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;

/**
 * Deep links and push clicks handed to the main screen: each host reaches its screen with its
 * extras.
 */
@RunWith(RobolectricTestRunner.class)
public class TLSchemeManagerTest {

    /**
     * A fresh main activity for each test, so started intents and result requests from one test
     * never reach another.
     */
    private TicketlinkMainActivity main;

    @Before
    public void setUp() {
        // attached, not created: the router only starts screens from it
        main = Robolectric.buildActivity(TicketlinkMainActivity.class).get();
    }

    /**
     * Fails with the link as the message when the router declines it, then returns the started
     * intent; a handled link that starts nothing gives null here.
     */
    private Intent route(String link) {
        assertTrue(link, TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The page URL handed to web-view screens; tests compare only its ending.
     */
    private static String targetUrl(Intent intent) {
        return intent.getStringExtra("targetUrl");
    }

    @Test
    public void productOpensDetailWithTab() {
        // Query values are copied as string extras under the same names: productId=5 becomes the
        // extra "5" and tab=review the extra "review".
        Intent intent = route("ticketlink://product?productId=5&tab=review");
        assertEquals(ProductDetailWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("productId"));
        assertEquals("review", intent.getStringExtra("tab"));
    }

    @Test
    public void productBookingAsGuestOpensTheReservationAfterTheLogin() {
        // For a guest, product/booking does not open the reservation directly; it first starts the
        // login screen for a result under request code 9014.
        assertTrue(TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://product/booking?productId=77"))));
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginTypeActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(9014, forResult.requestCode);

        // Feeding RESULT_OK back for that request makes the main activity start
        // ReservationActivity, which now carries productId 77 as an int extra rather than a
        // string.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Intent reservation = shadowOf(main).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of reading as 0.
        assertEquals(77, reservation.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
    }

    @Test
    public void couponEventDeviceAuthAndEsportsOpenTheirPages() {
        Intent coupon = route("ticketlink://coupon?couponId=3");
        assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
        // couponId picks the detail page; without it the same activity gets the coupon main page.
        assertTrue(targetUrl(coupon).endsWith("/coupon/detail/3"));
        assertTrue(targetUrl(route("ticketlink://coupon")).endsWith("/coupon/main"));
        Intent event = route("ticketlink://eventDetail?eventId=8");
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertTrue(targetUrl(event).endsWith("/event/detail/8"));
        assertEquals(DeviceAuthWebViewActivity.class.getName(), route("ticketlink://deviceAuth").getComponent().getClassName());
        Intent esports = route("ticketlink://esports?tabId=lol");
        assertEquals(ESportsWebviewActivity.class.getName(), esports.getComponent().getClassName());
        // The tabId query is carried over into the esports page URL as its own query.
        assertTrue(targetUrl(esports).endsWith("/esports/main?tabId=lol"));
    }

    @Test
    public void linkonPrefersProductThenBridgeThenMain() {
        // With both productId and bridgeId present, productId wins and the detail screen opens.
        // bridgeId alone gives the bridge page /bridge/9, and neither gives the Linkon main
        // screen.
        assertEquals(LinkonDetailWebviewActivity.class.getName(), route("ticketlink://linkon?productId=4&bridgeId=9").getComponent().getClassName());
        Intent bridge = route("ticketlink://linkon?bridgeId=9");
        assertEquals(MultiBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        assertTrue(targetUrl(bridge).endsWith("/bridge/9"));
        assertEquals(LinkonActivity.class.getName(), route("ticketlink://linkon").getComponent().getClassName());
    }

    @Test
    public void myPageScreensOpen() {
        assertEquals(MyPageFaceEntranceWebviewActivity.class.getName(), route("ticketlink://faceEntrance").getComponent().getClassName());
        assertEquals(MobileEntranceCardActivity.class.getName(), route("ticketlink://mobileEntrance").getComponent().getClassName());
        // waitingReservationNo picks the screen: with 12, the detail screen gets a URL ending in
        // /my/activity/waiting/detail/12; without it, the list screen opens.
        Intent detail = route("ticketlink://waitingReservation?waitingReservationNo=12");
        assertEquals(MypageWaitingReservationDetailWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(targetUrl(detail).endsWith("/my/activity/waiting/detail/12"));
        assertEquals(MyPageWaitingReservationWebviewActivity.class.getName(), route("ticketlink://waitingReservation").getComponent().getClassName());
    }

    @Test
    public void smartTicketDetailPutsItsExtrasOnTheNewIntent() {
        // reserveNo=55 must appear as an int extra with index -1 on the started intent, while the
        // incoming intent gains no reserveNo extra, so the two are different intents.
        Intent incoming = new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://smartTicketDetail?reserveNo=55"));
        assertTrue(TLSchemeManager.startActivity(main, incoming));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SmartTicketDetailWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(55, intent.getIntExtra("reserveNo", 0));
        // The default here is 0, so a -1 can come only from the router.
        assertEquals(-1, intent.getIntExtra("index", 0));
        assertFalse(incoming.hasExtra("reserveNo"));
    }

    @Test
    public void pushClickRoutesItsUrl() {
        // The url parameter holds a whole ticketlink link with its own query. The router routes it
        // in turn, so coupon with couponId=6 ends at the coupon detail page.
        Intent intent = route("ticketlink://pushClick?push_id=1&url=ticketlink://coupon?couponId=6");
        assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(targetUrl(intent).endsWith("/coupon/detail/6"));
    }

    @Test
    public void unknownHostMainAndNoDataAreNotHandled() {
        // An unknown host, the main host and an intent with no data each return false, and none of
        // them starts a screen.
        assertFalse(TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://nowhere"))));
        assertFalse(TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://main"))));
        assertFalse(TLSchemeManager.startActivity(main, new Intent()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void externalLinkOpensOnlyWebUrls() {
        assertEquals("https://example.org/a", route("ticketlink://externalLink?url=https://example.org/a").getDataString());
        // An externalLink whose url is not a web URL still returns true, but the null that follows
        // shows nothing was started.
        assertTrue(TLSchemeManager.startActivity(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://externalLink?url=market://x"))));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deepLinkFromOutsideReachesItsScreenThroughTheSplash() throws Exception {
        AppLaunch launch = new AppLaunch();
        // Starts the splash with the link as its data, as another app would; AppLaunch opens each
        // activity the app starts until the event screen appears.
        launch.launch("ticketlink://eventDetail?eventId=8");

        EventActivity event = launch.await(EventActivity.class);
        // Reads what the event screen's WebView last loaded, so the check covers the page actually
        // loaded, not just the intent extras.
        WebView webView = event.findViewById(R.id.event_webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/event/detail/8"));
    }

    @Test
    public void myPageMovesToTheMyTabLaterAndBookingListNeedsLogin() throws Exception {
        AppLaunch launch = new AppLaunch();
        // A running, created main screen is needed here, because the myPage link changes its tab
        // instead of starting an activity.
        TicketlinkMainActivity created = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        // Waits for the home tab so the later change to the MY tab can be observed.
        launch.until("home", () -> tab(created) instanceof TabBarHomeFragment);
        // guest: the booking list link is left to the caller
        assertFalse(TLSchemeManager.startActivity(created, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://mypageBookingList"))));

        // myPage returns true at once, but the tab changes only after the looper runs, hence the
        // wait that follows.
        assertTrue(TLSchemeManager.startActivity(created, new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://myPage"))));
        launch.until("MY tab", () -> tab(created) instanceof TabBarMyFragment);
        // launchType MY_PAGE in the tab's arguments shows the tab was opened by the link.
        assertEquals("MY_PAGE", tab(created).getArguments().getString("launchType"));
    }

    /**
     * Applies queued fragment transactions before reading fragmentHolder, so a tab switch that was
     * committed but not yet run is already visible.
     */
    private static Fragment tab(TicketlinkMainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }
}
