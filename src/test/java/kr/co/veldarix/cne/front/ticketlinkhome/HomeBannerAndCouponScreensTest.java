/*
 * Drives HomeBannerDialogActivity and PaycoB2bCouponWebViewActivity under Robolectric and checks
 * where each one sends the user and that each one closes itself. showBanners starts the popup with
 * two banners and lays out its list so that tap can reach a row's view holder. Each test then
 * reads the next started activity from the Robolectric shadow and asserts isFinishing. The coupon
 * test feeds URLs to the WebView through ScreensTestSupport.navigate instead of clicking inside a
 * page.
 */
package kr.co.veldarix.cne.front.ticketlinkhome;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.ticketlinkhome.views.bannerpopup.HomeBannerDialogActivity;
import kr.co.veldarix.cne.front.ticketlinkhome.views.paycob2bcoupon.PaycoB2bCouponWebViewActivity;
import kr.co.veldarix.cne.model.main.Banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home banner list popup and the PAYCO B2B coupon page. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerAndCouponScreensTest {

    @Before
    public void setUp() throws Exception {
        // ScreensTestSupport's common preparation runs before every test here, including the two
        // that never call showBanners.
        ScreensTestSupport.setUp();
    }

    private static HomeBannerDialogActivity showBanners() {
        List<Banner> banners = new ArrayList<>();
        banners.add(new Banner("http://localhost:18923/img/promo.png", "https://example.com/promo", "WEB"));
        banners.add(new Banner("http://localhost:18923/img/show.png", "ticketlink://product?productId=501", "MOBILE"));
        HomeBannerDialogActivity activity = Robolectric.buildActivity(HomeBannerDialogActivity.class,
                HomeBannerDialogActivity.newIntent(RuntimeEnvironment.getApplication(), banners)).setup().get();
        RecyclerView list = activity.findViewById(R.id.home_banner_recycler_view);
        // A RecyclerView creates view holders only when it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition in tap would return null and the click would
        // throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void tap(HomeBannerDialogActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.home_banner_recycler_view);
        // The position must be 0 or 1, the rows showBanners creates, and the list must already be
        // laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aChosenBannerOpensItsTargetAndClosesThePopup() {
        // A banner tap finishes the popup, so each banner gets its own freshly built activity,
        // here and again at the second showBanners call.
        HomeBannerDialogActivity web = showBanners();
        assertEquals(2, ((RecyclerView) web.findViewById(R.id.home_banner_recycler_view)).getAdapter().getItemCount());
        tap(web, 0);
        // getNextStartedActivity takes the oldest recorded intent off the shadow's queue. The WEB
        // banner must produce an ACTION_VIEW intent whose data is its own link.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/promo", browser.getDataString());
        assertTrue(web.isFinishing());

        HomeBannerDialogActivity app = showBanners();
        tap(app, 1);
        Intent product = shadowOf(app).getNextStartedActivity();
        // The MOBILE banner opens ProductDetailWebviewActivity inside the app, not a browser.
        assertEquals(ProductDetailWebviewActivity.class.getName(), product.getComponent().getClassName());
        assertTrue(app.isFinishing());
    }

    @Test
    public void aPopupWithoutBannersSaysSoAndCloses() {
        // The intent is built without newIntent, so it carries no banner list. This is the empty
        // case that must show the invalid-data alert.
        HomeBannerDialogActivity activity = Robolectric.buildActivity(HomeBannerDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeBannerDialogActivity.class)).setup().get();
        // Waits until ScreensTestSupport.alertMessage reports a message, then compares that text
        // with the string resource.
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals(activity.getString(R.string.main_banner_dialog_invalidate_data), ScreensTestSupport.alertMessage(activity));
        // Confirming the alert is what must finish the popup.
        ScreensTestSupport.confirmAlert(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theB2bCouponPageLoadsAndClosesOnItsSignal() {
        PaycoB2bCouponWebViewActivity activity = Robolectric.buildActivity(PaycoB2bCouponWebViewActivity.class,
                PaycoB2bCouponWebViewActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // newIntent takes no URL, so the page address asserted here is the one the activity builds
        // on its own.
        assertEquals("http://localhost:18923/web/coupon/payco-b2b", shadowOf(webView).getLastLoadedUrl());

        assertTrue(ScreensTestSupport.navigate(webView, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://reserveClose"));
        assertTrue(activity.isFinishing());
    }
}
