/*
 * Exercises the native product detail screen. Each test arranges data in the ApiHandler and
 * OthersHandler tables, logs in or stays a guest, opens the screen for a product id, and waits
 * until its WebView has loaded. It then checks which reservation area is visible and what pressing
 * a button starts. The paths covered are a member, a product off sale, a guest, a member without
 * adult verification, a fan-club product and a theater product.
 */
package kr.co.veldarix.cne.front.booking;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.theater.TheaterAuthLoginActivity;
import kr.co.veldarix.cne.model.Theater;
import stubserver.ApiHandler;
import stubserver.LoginHandler;
import stubserver.OthersHandler;
import stubserver.PaycoIdHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native product detail: the page, its sale state and the reserve button's checks. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private static final String WEB = "http://localhost:18923/web";

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        // OthersHandler is reset so that a fanclubOfProduct entry put by one test does not carry
        // into the next one's screen.
        OthersHandler.reset();
    }

    /**
     * The page load is requested asynchronously, so open returns only after a URL has been loaded.
     * Every test then starts from a screen whose sale state is known.
     */
    private static ProductDetailActivity open(int productId) {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newIntent(RuntimeEnvironment.getApplication(), productId)).setup().get();
        WebView webView = activity.findViewById(R.id.productDetailWebView);
        ScreensTestSupport.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return activity;
    }

    /**
     * The wait ends on either kind of start, but only a for-result start is returned. If the
     * button started a plain activity, the result is null and the caller's assertions fail.
     */
    private static ShadowActivity.IntentForResult pressReserve(ProductDetailActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void reserveButtonChecksThatTheProductCanBeReservedAndOpensTheReservation() throws Exception {
        String token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
        ProductDetailActivity activity = open(501);
        WebView webView = activity.findViewById(R.id.productDetailWebView);
        assertEquals(WEB + "/product/501", shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reservationButton).getVisibility());

        // A permitted reservation is a plain start rather than a for-result one, so pressReserve
        // is not used here.
        activity.findViewById(R.id.reservationButton).performClick();
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // For a product reservation, the product id goes in as an int and the type as the string
        // COEX.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
        assertEquals("COEX", next.getStringExtra(ReservationActivity.EXTRA_RESERVATION_TYPE));
    }

    @Test
    public void aProductNotOnSaleShowsItsStateInsteadOfTheButton() throws Exception {
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
        // With onSale false, the screen must hide the reserve button and show the disabled
        // container, whose text is the end-of-sale status.
        ApiHandler.products.get(501).onSale = false;
        ProductDetailActivity activity = open(501);
        assertEquals(View.GONE, activity.findViewById(R.id.reservationButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.disabledReservationButtonContainer).getVisibility());
        TextView status = activity.findViewById(R.id.disabledReservationStatusTextView);
        assertEquals(activity.getString(R.string.product_sale_status_end_sale), status.getText().toString());
    }

    @Test
    public void aMinorIsSentToTheAdultCheckAndAGuestToTheLogin() throws Exception {
        // No login has happened yet in this test, so the reserve button must send the guest to
        // LoginActivity.
        ProductDetailActivity guest = open(502);
        ShadowActivity.IntentForResult login = pressReserve(guest, R.id.reservationButton);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9001, login.requestCode);

        // The DEFAULT_MEMBER session is not adult-verified for product 502. The same button now
        // leads to AuthAdultActivity instead of the login.
        ScreensTestSupport.logIn(PaycoIdHandler.DEFAULT_MEMBER);
        ProductDetailActivity minor = open(502);
        ShadowActivity.IntentForResult adult = pressReserve(minor, R.id.reservationButton);
        assertEquals(AuthAdultActivity.class.getName(), adult.intent.getComponent().getClassName());
        assertEquals(9006, adult.requestCode);
    }

    @Test
    public void aFanClubProductOffersTheFanClubCheck() throws Exception {
        String token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
        // Mapping product 501 to fan club 77 makes the screen show the fan-club container. Its
        // label still reads the on-sale status.
        OthersHandler.fanclubOfProduct.put(501, 77);
        ProductDetailActivity activity = open(501);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fanClubReservationButtonContainer).getVisibility());
        TextView label = activity.findViewById(R.id.reservationWButtonWithFanClubLabelText);
        assertEquals(activity.getString(R.string.product_sale_status_sale), label.getText().toString());

        // The fan-club button loads the authentication page inside the same WebView, with
        // fanclubNo 77 and the member token header.
        activity.findViewById(R.id.authFanClubButton).performClick();
        WebView webView = activity.findViewById(R.id.productDetailWebView);
        assertEquals(WEB + "/member/fanclub/auth?fanclubNo=77", shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));
    }

    @Test
    public void aTheaterProductUsesTheTheaterPageAndTheTheaterLogin() {
        Theater theater = new Theater(301, "Little Stage");
        // Passing a Theater switches the screen to the theater page path for product 601 and to
        // the theater login.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 601, theater)).setup().get();
        WebView webView = activity.findViewById(R.id.productDetailWebView);
        ScreensTestSupport.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(WEB + "/theater/product/601", shadowOf(webView).getLastLoadedUrl());

        // No one is logged in, so the reserve button opens TheaterAuthLoginActivity. The Theater
        // is passed along as a parcelable extra, and its number 301 must survive the trip.
        ShadowActivity.IntentForResult login = pressReserve(activity, R.id.reservationButton);
        assertEquals(TheaterAuthLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9001, login.requestCode);
        assertEquals(301, ((Theater) login.intent.getParcelableExtra("theater")).getTheaterNo());
    }
}
