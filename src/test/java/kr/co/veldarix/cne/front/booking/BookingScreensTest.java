/*
 * Drives the booking screens under Robolectric with a member logged in before every test, then
 * checks what each screen loads into its WebView and which screen it starts when the page
 * navigates to an app-scheme link. Each test builds its activity from the screen's own newIntent
 * factory and reads the shadow WebView's last loaded URL and extra headers. Page links go through
 * ScreensTestSupport.navigate, and the started intents are taken from the shadow activity. Screens
 * whose load or start happens after background work are polled with waitUntil before anything is
 * asserted.
 */
package kr.co.veldarix.cne.front.booking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.booking.usablecoupon.UsableCouponActivity;
import kr.co.veldarix.cne.front.cast.CastingScheduleActivity;
import kr.co.veldarix.cne.front.drtour.TourPaymentPaycoWebViewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import stubserver.ApiHandler;
import stubserver.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product, reservation and payment screens, as a logged-in member reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BookingScreensTest {

    /**
     * Base of every page URL the screens are expected to load. The tests append product,
     * reservation or coupon paths to it and also use it as the URL whose cookies are read.
     */
    private static final String WEB = "http://localhost:18923/web";

    /**
     * Access token from the login in setUp. Tests expect it both in the WebView's accessToken
     * header and inside the session cookie.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        // Every test in this class therefore opens its screen with the LoginHandler.MEMBER session
        // already in place.
        token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through its creation and resume callbacks, so its views exist
        // and its first page load has been requested when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void productDetailLoadsWithCookiesAndOpensReservation() {
        ProductDetailWebviewActivity activity = start(ProductDetailWebviewActivity.class,
                ProductDetailWebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "501"));
        WebView webView = activity.findViewById(R.id.webview);

        assertEquals(WEB + "/product/501", shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));
        // The cookie must hold the token wrapped in double quotes. A contains check lets other
        // cookies for the same URL be present.
        assertTrue(CookieManager.getInstance().getCookie(WEB).contains("TKLINK_SES=\"" + token + "\""));

        // The reserve link must be handled in the app, so navigate returns true. The product id
        // arrives from the query as text and must reach the reservation intent as the int extra
        // 501.
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://reserve?productId=501"));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReservationActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9015, next.requestCode);
        assertEquals(501, next.intent.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));

        ScreensTestSupport.navigate(webView, "ticketlink://availableCoupon?productId=501");
        assertEquals(UsableCouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The actorId query value 7 must come through as an int extra; the -1 default makes a
        // missing extra fail the check.
        ScreensTestSupport.navigate(webView, "ticketlink://castingSchedule?productId=501&actorId=7");
        Intent casting = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastingScheduleActivity.class.getName(), casting.getComponent().getClassName());
        assertEquals(7, casting.getIntExtra(CastingScheduleActivity.EXTRA_ACTOR_ID, -1));
    }

    @Test
    public void reservationLoadsTheProductPageAndStartsPayment() {
        ReservationActivity activity = start(ReservationActivity.class, ReservationActivity.newIntent(
                RuntimeEnvironment.getApplication(), 501, ReservationActivity.RESERVATION_TYPE.COEX.getReservationType()));
        WebView webView = activity.findViewById(R.id.reservation_webview);
        // With the COEX type, the numeric id is read as a product, so the product reservation path
        // is loaded.
        assertEquals(WEB + "/reserve/product/501", shadowOf(webView).getLastLoadedUrl());

        // The payment link carries the reserve key and the payment service code. The reservation
        // screen must pass the key on unchanged as EXTRA_RESERVE_KEY.
        ScreensTestSupport.navigate(webView, "ticketlink://paymentRequest?productId=501&reserveKey=RK1&paymentServiceCode=PAYCO");
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentPaycoWebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1000, next.requestCode);
        assertEquals("RK1", next.intent.getStringExtra(PaymentPaycoWebViewActivity.EXTRA_RESERVE_KEY));
    }

    @Test
    public void reservationWithoutAnIdRefusesAccess() {
        // An intent with no product or schedule id. The refusal alert shows up only after
        // asynchronous work, so the test waits for its text before comparing it.
        ReservationActivity activity = start(ReservationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class));
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals(activity.getString(R.string.invalidate_access), ScreensTestSupport.alertMessage(activity));
        // Confirming the alert must finish the screen rather than leave an empty reservation page
        // open.
        ScreensTestSupport.confirmAlert(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ssoReservationChecksThatTheScheduleCanBeReserved() {
        // The trailing true selects the SSO form. With the SPORTS type, 5011 is treated as a
        // schedule id. Its page load comes later than in the COEX case, so the test waits for any
        // URL before checking the schedule path.
        ReservationActivity activity = start(ReservationActivity.class, ReservationActivity.newIntent(
                RuntimeEnvironment.getApplication(), 5011, ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType(), true));
        WebView webView = activity.findViewById(R.id.reservation_webview);
        ScreensTestSupport.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(WEB + "/reserve/schedule/5011", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void paymentLoadsThePaymentPageAndReturnsItsResult() {
        // The arguments are the product id, the reserve key and the payment service code; the key
        // must reappear in the payment page's query.
        PaymentPaycoWebViewActivity activity = start(PaymentPaycoWebViewActivity.class, PaymentPaycoWebViewActivity.newIntent(
                RuntimeEnvironment.getApplication(), "501", "RK1", "PAYCO"));
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Passing the URL as the assertion message shows the whole query when the prefix or the
        // key check fails.
        assertTrue(url, url.startsWith("http://localhost:18923/tapi-web/reserve/payment?errorPageReadyYn=Y&"));
        assertTrue(url, url.contains("reserveKey=RK1"));
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));

        // The completion link must finish the screen with RESULT_OK. The link itself, unparsed, is
        // returned in the iapResult extra.
        ScreensTestSupport.navigate(webView, "ticketlink://payComplete?code=0&reserveNo=9");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ticketlink://payComplete?code=0&reserveNo=9", shadowOf(activity).getResultIntent().getStringExtra("iapResult"));
    }

    @Test
    public void leavingThePaymentAsksTheSameAfterARotation() {
        // The controller is kept rather than just the activity, because recreate on it destroys
        // the activity and rebuilds it the way a rotation does.
        ActivityController<PaymentPaycoWebViewActivity> payment = Robolectric.buildActivity(PaymentPaycoWebViewActivity.class,
                PaymentPaycoWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "501", "RK1", "PAYCO")).setup();
        payment.get().onBackPressed();
        // Idling the main looper lets the confirmation dialog fragment raised by the back press be
        // committed. Only then can it be saved and restored by recreate.
        shadowOf(Looper.getMainLooper()).idle();
        payment.recreate();

        // The fragment is found by its tag in the rebuilt activity. Its negative button must still
        // be visible, so the restored dialog asks the same two-choice question as before the
        // rotation.
        AlertDialog confirm = (AlertDialog) ((DialogFragment) payment.get().getSupportFragmentManager().findFragmentByTag("TLAlertDialogFragment2")).getDialog();
        assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void tourPaymentReturnsItsResult() {
        TourPaymentPaycoWebViewActivity activity = start(TourPaymentPaycoWebViewActivity.class, TourPaymentPaycoWebViewActivity.newIntent(
                RuntimeEnvironment.getApplication(), "http://localhost:18923/drtour/pay?order=3"));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:18923/drtour/pay?order=3", shadowOf(webView).getLastLoadedUrl());

        // Same result rule as the ticket payment: RESULT_OK, with the raw completion link under
        // iapResult.
        ScreensTestSupport.navigate(webView, "ticketlink://tourPayComplete?order=3");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ticketlink://tourPayComplete?order=3", shadowOf(activity).getResultIntent().getStringExtra("iapResult"));
    }

    @Test
    public void castingScheduleSendsAnAdultOnlyProductToAdultVerification() {
        // the member behind the token has not been verified as an adult
        ApiHandler.members.get(1001).adult = false;
        // Product 502 is handled as adult-only, so with adult set to false, a reserve link must
        // lead to verification instead of a reservation.
        CastingScheduleActivity activity = start(CastingScheduleActivity.class,
                CastingScheduleActivity.newIntent(RuntimeEnvironment.getApplication(), 502));
        WebView webView = activity.findViewById(R.id.casting_schedule_webview);
        assertEquals(WEB + "/product/cast/schedule/502", shadowOf(webView).getLastLoadedUrl());

        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://reserve?scheduleId=5021"));
        // The decision follows a server answer, so the test polls the for-result queue before
        // taking the intent.
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthAdultActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9006, next.requestCode);
    }

    @Test
    public void castingScheduleOpensTheReservationOfAnAllowedSchedule() {
        CastingScheduleActivity activity = start(CastingScheduleActivity.class,
                CastingScheduleActivity.newIntent(RuntimeEnvironment.getApplication(), 501));
        WebView webView = activity.findViewById(R.id.casting_schedule_webview);

        // For product 501, schedule 5012 is allowed. The screen must start the reservation with
        // the schedule id and the PASS_SCHEDULE type.
        ScreensTestSupport.navigate(webView, "ticketlink://reserve?scheduleId=5012");
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5012, next.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
        assertEquals("PASS_SCHEDULE", next.getStringExtra(ReservationActivity.EXTRA_RESERVATION_TYPE));
    }

    @Test
    public void usableCouponsLoadWithCookiesAndAskForLogin() {
        UsableCouponActivity activity = start(UsableCouponActivity.class,
                UsableCouponActivity.newIntent(RuntimeEnvironment.getApplication(), 501));
        WebView webView = activity.findViewById(R.id.usablecoupon_webview);
        assertEquals(WEB + "/product/501/coupon/list", shadowOf(webView).getLastLoadedUrl());
        // Only the presence of the session cookie name is checked here, not its value.
        assertTrue(CookieManager.getInstance().getCookie(WEB).contains("TKLINK_SES"));

        // A login link from the coupon list must start the login screen for a result.
        ScreensTestSupport.navigate(webView, "ticketlink://login");
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
