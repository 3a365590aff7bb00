package kr.co.veldarix.cne.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.drtour.TourListWebviewActivity;
import kr.co.veldarix.cne.front.drtour.TourPaymentPaycoWebViewActivity;
import kr.co.veldarix.cne.front.drtour.TourProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.helpcenter.HelpCenterWebviewActivity;
import kr.co.veldarix.cne.front.mypage.faceentrance.MyPageFaceEntranceRegisterWebviewActivity;
import kr.co.veldarix.cne.front.mypage.faceentrance.MyPageFaceEntranceWebviewActivity;
import kr.co.veldarix.cne.front.mypage.mobileseason.MobileSeasonCardActivity;
import kr.co.veldarix.cne.front.mypage.seatinfo.SeatInfoWebViewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationCompleteWebViewActivity;
import kr.co.veldarix.cne.front.review.ReviewActivity;

/**
 * The WebView screens the routers and other screens start: each loads its page and hands the
 * ticketlink:// links it sees on.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterScreensTest {

    /**
     * Plain activity that serves as the Context for newIntent factories and as the activity the
     * router starts screens from, so its shadow queues the intents the router produced.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // granted, so BaseActivity does not send each screen to the permission screen first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // setup() drives the caller through create, start and resume, so it can start other
        // activities.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen the router starts for this link. */
    private Activity openThroughRouter(String link) {
        // The router starts its target from the caller. getNextStartedActivity then removes that
        // intent from the caller's queue, so each call consumes exactly one start; if the router
        // started nothing, open receives null and fails.
        InternalSchemeManager.launchTargetActivity(caller, link);
        return open(shadowOf(caller).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // Resolving the class from the component name lets one helper build whatever screen
            // the intent names. A missing class is rethrown as AssertionError, so the test fails
            // without declaring a checked exception.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent's extras reach the screen. The tests read the loaded URL right after this
            // returns, so the screen must load its page somewhere in the create-to-resume
            // lifecycle that setup() runs.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static WebView webView(Activity screen) {
        // Searching from the decor view finds the WebView wherever the layout places it.
        return findWebView(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when there
     * is none; callers then fail on the null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page follows a link; returns what the screen started. */
    private static Intent follow(Activity screen, String link) {
        WebView webView = webView(screen);
        // The client must return true, meaning it handled the link itself; the link is used as the
        // failure message. Only after that is the started intent read from the screen's shadow.
        assertTrue(link, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ShadowActivity.IntentForResult followForResult(Activity screen, String link) {
        WebView webView = webView(screen);
        // Unlike follow, this ignores the client's return value and reads only the start made for
        // a result, which is null if the link started nothing that way.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static String loadedUrl(Activity screen) {
        // getLastLoadedUrl reflects only the latest loadUrl call, so a later load replaces it.
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    @Test
    public void routedScreensLoadTheirPageAndRouteTheirLinks() {
        // link the router gets, end of the page URL the screen loads
        String[][] cases = {
                {"ticketlink://coupon?couponId=3", "/coupon/detail/3"},
                {"ticketlink://eventDetail?eventId=8", "/event/detail/8"},
                {"ticketlink://esports?tabId=lol", "/esports/main?tabId=lol"},
                {"ticketlink://deviceAuth", "/my/device/auth"},
                {"ticketlink://linkon", "/linkon/main"},
                {"ticketlink://linkon?bridgeId=9", "/bridge/9"},
                {"ticketlink://mobileEntrance", "/mobile/season-card"},
                {"ticketlink://waitingReservation", "/my/activity/waiting/list"},
                {"ticketlink://help", "/help"},
                {"ticketlink://planExhibition?tabId=spring", "/plan/spring"},
                {"ticketlink://tourReserveList", "/mypage/my_reserve/MM00001.asp"},
                {"ticketlink://tourProductDetail?url=http://localhost:18923/tour/1", "/tour/1"},
        };
        for (String[] c : cases) {
            // Each row gets a fresh screen, because the closeWebView step at the end of the loop
            // finishes the previous one.
            Activity screen = openThroughRouter(c[0]);
            // The message shows both the link and the URL actually loaded.
            assertTrue(c[0] + " -> " + loadedUrl(screen), loadedUrl(screen).endsWith(c[1]));

            // a link the screen does not handle itself goes through the router
            assertEquals(c[0], CouponActivity.class.getName(), follow(screen, "ticketlink://coupon").getComponent().getClassName());

            // Login must be started for a result, and the test fixes its request code at 9001.
            ShadowActivity.IntentForResult login = followForResult(screen, "ticketlink://login");
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(9001, login.requestCode);

            // Run last because it finishes the screen; the started intent it returns is not used.
            follow(screen, "ticketlink://closeWebView");
            assertTrue(c[0], screen.isFinishing());
        }
    }

    @Test
    public void screensOpenedByOtherScreensLoadWhatTheirCallerAsks() {
        // The reservation key "41" must appear as the last path segment of the loaded URL.
        Activity waitingComplete = open(MyPageWaitingReservationCompleteWebViewActivity.newIntent(caller, "41"));
        assertTrue(loadedUrl(waitingComplete).endsWith("/reserve/waiting/key/41"));

        // Category and id are appended to the help page as query parameters, in that order.
        Activity faq = open(HelpCenterWebviewActivity.newIntent(caller, "RESERVE", "12"));
        assertTrue(loadedUrl(faq).endsWith("/help?category=RESERVE&id=12"));

        Activity seat = open(SeatInfoWebViewActivity.newIntent(caller, "1001"));
        assertTrue(loadedUrl(seat).endsWith("/my/reserve/seat/1001"));

        Activity seasonCard = open(MobileSeasonCardActivity.newIntent(caller));
        assertTrue(loadedUrl(seasonCard).endsWith("/mobile/season-card"));

        // The extras are added after newIntent, and the page must carry them on as query
        // parameters in the order companionYn, then scheduleId.
        Intent register = MyPageFaceEntranceRegisterWebviewActivity.newIntent(caller);
        register.putExtra("companionYn", "Y");
        register.putExtra("scheduleId", "77");
        assertTrue(loadedUrl(open(register)).endsWith("/my/face/register?companionYn=Y&scheduleId=77"));
    }

    @Test
    public void deviceAuthFromProductRegistersTheDeviceAndAnswers() {
        Intent intent = DeviceAuthWebViewActivity.newIntent(caller);
        // moveType PRODUCT makes the screen load "/my/device/register" instead of the
        // "/my/device/auth" page the router case loads, and makes closeWebView answer RESULT_OK.
        intent.putExtra("moveType", "PRODUCT");
        Activity screen = open(intent);
        assertTrue(loadedUrl(screen).endsWith("/my/device/register"));

        follow(screen, "ticketlink://closeWebView");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void faceEntranceOpensRegistrationAndReloadsAfterIt() {
        Activity screen = open(MyPageFaceEntranceWebviewActivity.newIntent(caller));
        assertTrue(loadedUrl(screen).endsWith("/my/face/entrance"));

        ShadowActivity.IntentForResult register = followForResult(screen, "ticketlink://faceEntranceRegister");
        assertEquals(MyPageFaceEntranceRegisterWebviewActivity.class.getName(), register.intent.getComponent().getClassName());

        // Loading about:blank first moves the last loaded URL elsewhere. The check after the
        // result therefore proves the screen loaded the entrance page again, rather than reading
        // its first load.
        webView(screen).loadUrl("about:blank");
        shadowOf(screen).receiveResult(register.intent, Activity.RESULT_OK, null);
        assertTrue(loadedUrl(screen).endsWith("/my/face/entrance"));
    }

    @Test
    public void reviewIsWrittenWithTheMemberTokenAndAnswersWhenSaved() {
        // With a reviewId of 9 the query ends in reviewId=9; the second screen below is opened
        // without one.
        Activity screen = open(ReviewActivity.newIntent(caller, "LINKTALK", 5, 9));
        assertTrue(loadedUrl(screen).endsWith("/product/review?type=LINKTALK&productId=5&reviewId=9"));
        // Only the presence of the accessToken header is checked, not its value.
        assertTrue(shadowOf(webView(screen)).getLastAdditionalHttpHeaders().containsKey("accessToken"));

        // Saving answers RESULT_OK and finishes; closeReview below answers RESULT_CANCELED and
        // also finishes.
        follow(screen, "ticketlink://registReview");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        Activity closed = open(ReviewActivity.newIntent(caller, "LINKTALK", 5));
        follow(closed, "ticketlink://closeReview");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void tourPaymentLeadsToTheReservationList() {
        Activity screen = open(TourProductDetailWebviewActivity.newIntent(caller, "http://localhost:18923/tour/1"));

        // The url parameter of the payment link must reach the payment screen unchanged as its
        // targetUrl extra.
        ShadowActivity.IntentForResult payment = followForResult(screen, "ticketlink://tourPaymentRequest?url=http://localhost:18923/tour/pay");
        assertEquals(TourPaymentPaycoWebViewActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals("http://localhost:18923/tour/pay", payment.intent.getStringExtra("targetUrl"));

        // The result is delivered by hand. With RESULT_OK and the tourPayComplete link in
        // iapResult, the product screen must start the tour list and finish.
        shadowOf(screen).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("iapResult", "ticketlink://tourPayComplete"));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(TourListWebviewActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // a cancelled payment stays on the product
        Activity other = open(TourProductDetailWebviewActivity.newIntent(caller, "http://localhost:18923/tour/2"));
        // A second product screen is used because the first one has already finished.
        payment = followForResult(other, "ticketlink://tourPaymentRequest?url=http://localhost:18923/tour/pay");
        Activity pay = open(payment.intent);
        // The payment screen's own client receives its cancel event, which must set
        // RESULT_CANCELED. That result is then fed back to the product screen, which must stay
        // open.
        webView(pay).getWebViewClient().shouldOverrideUrlLoading(webView(pay), TourPaymentPaycoWebViewActivity.PAYCO_ORDER_CANCELED_EVENT);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        shadowOf(other).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
        assertFalse(other.isFinishing());
    }
}
