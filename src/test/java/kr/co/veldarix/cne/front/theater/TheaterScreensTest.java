/*
 * Robolectric tests for one theater's screens, all for theater 301 on the local stub server. The
 * logIn helper signs in through the real TheaterAuthLoginActivity, which leaves theater membership
 * and the theater number in TLApplication for later screens to read; the list tests therefore log
 * in first. The coupon pages are web views whose URL carries the theater as partnerNo, and their
 * ticketlink links open app screens. Leaving the product list asks for confirmation and logs the
 * theater member out, and a test checks that the dialog survives a recreate.
 */
package kr.co.veldarix.cne.front.theater;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.sports.teamproduct.SportsTeamProductActivity;
import kr.co.veldarix.cne.model.Theater;
import stubserver.OthersHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A theater's own screens: its products, coupons, my coupons and its member login. */
@RunWith(RobolectricTestRunner.class)
public class TheaterScreensTest {

    /**
     * Base of the stub server's web pages, used to build the expected URLs.
     */
    private static final String WEB = "http://localhost:18923/web";
    /**
     * Theater 301 appears as partnerNo in the coupon URLs and as the theater number stored after
     * login.
     */
    private final Theater theater = new Theater(301, "Little Stage");

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        OthersHandler.reset();
    }

    @Test
    public void aTheaterMemberReservesAProductOfItsList() {
        logIn(theater, "stage01", "secret");
        TheaterProductListActivity activity = Robolectric.buildActivity(TheaterProductListActivity.class,
                TheaterProductListActivity.newIntent(RuntimeEnvironment.getApplication(), theater)).setup().get();
        RecyclerView list = activity.findViewById(R.id.theaterProductRecyclerView);
        // The product list loads asynchronously; this theater has three products on the stub
        // server.
        ScreensTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(301, TLApplication.getInstance().getTheaterNo());
        assertEquals(View.GONE, activity.findViewById(R.id.noContentContainer).getVisibility());

        // Lays out the list by hand so that a view holder exists for position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(650, next.getIntExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, -1));
        // The theater travels with the product in the parcelable extra "theater".
        assertEquals(301, ((Theater) next.getParcelableExtra("theater")).getTheaterNo());
        // its Reserve passes the reserve check with the theater's login
        Intent reservation = ScreensTestSupport.reserve(next);
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        assertEquals(650, reservation.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
    }

    @Test
    public void leavingTheListLogsTheTheaterMemberOutOnConfirmEvenAfterARotation() {
        logIn(theater, "stage01", "secret");
        ActivityController<TheaterProductListActivity> list = Robolectric.buildActivity(TheaterProductListActivity.class,
                TheaterProductListActivity.newIntent(RuntimeEnvironment.getApplication(), theater)).setup();
        // Back does not leave; it raises the logout confirmation. Idling lets the dialog fragment
        // be committed before the recreate.
        list.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation would. The dialog fragment is
        // restored under its tag in the new instance.
        list.recreate();

        AlertDialog confirm = (AlertDialog) ((DialogFragment) list.get().getSupportFragmentManager().findFragmentByTag("TLAlertDialogFragment")).getDialog();
        // A visible negative button shows this is a two-choice confirmation.
        assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ScreensTestSupport.confirmAlert(list.get());
        assertFalse(TLApplication.getInstance().isTheaterMember());
    }

    @Test
    public void myCouponPageIsTheTheatersAndRoutesItsLinks() {
        TheaterMyCouponActivity activity = Robolectric.buildActivity(TheaterMyCouponActivity.class,
                TheaterMyCouponActivity.newIntent(RuntimeEnvironment.getApplication(), theater)).setup().get();
        WebView webView = activity.findViewById(R.id.theater_my_coupon_webview);
        assertEquals(WEB + "/theater/coupon/my?partnerNo=301", shadowOf(webView).getLastLoadedUrl());

        // The product link opens the product screen with productId 602 as an int extra.
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://product?productId=602"));
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(602, product.getIntExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, -1));

        // The club link opens the team's game list with teamId 11 as an int extra.
        assertTrue(ScreensTestSupport.navigate(webView, "ticketlink://sportsClubGameList?categoryId=1&teamId=11"));
        Intent games = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportsTeamProductActivity.class.getName(), games.getComponent().getClassName());
        assertEquals(11, games.getIntExtra(SportsTeamProductActivity.EXTRA_TEAM_ID, -1));

        TheaterCouponActivity coupons = Robolectric.buildActivity(TheaterCouponActivity.class,
                TheaterCouponActivity.newIntent(RuntimeEnvironment.getApplication(), theater)).setup().get();
        WebView couponView = coupons.findViewById(R.id.theater_coupon_webview);
        assertEquals(WEB + "/theater/coupon?partnerNo=301", shadowOf(couponView).getLastLoadedUrl());
    }

    private static TheaterAuthLoginActivity logIn(Theater theater, String id, String password) {
        // The login screen reads the theater from the "theater" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheaterAuthLoginActivity.class).putExtra("theater", theater);
        TheaterAuthLoginActivity activity = Robolectric.buildActivity(TheaterAuthLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.theater_member_id_edit_text)).setText(id);
        ((EditText) activity.findViewById(R.id.theater_member_password_edit_text)).setText(password);
        activity.findViewById(R.id.theater_login_button).performClick();
        // Waits for either outcome: a good login finishes the screen and a bad one shows an alert,
        // so both login tests share this helper.
        ScreensTestSupport.waitUntil(() -> activity.isFinishing() || ScreensTestSupport.alertMessage(activity) != null);
        return activity;
    }

    @Test
    public void theaterLoginKeepsTheTheaterTokenAndReturnsOk() {
        TheaterAuthLoginActivity activity = logIn(theater, "stage01", "secret");
        // A good login finishes with RESULT_OK and records membership and theater 301 in the
        // application.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TLApplication.getInstance().isTheaterMember());
        assertEquals(301, TLApplication.getInstance().getTheaterNo());
    }

    @Test
    public void aWrongTheaterPasswordShowsTheServersMessage() {
        TheaterAuthLoginActivity activity = logIn(theater, "stage01", "wrong");
        // The alert text is the server's own message, and the failed login leaves no theater
        // membership.
        assertEquals("The membership number or password is wrong.", ScreensTestSupport.alertMessage(activity));
        assertEquals(false, TLApplication.getInstance().isTheaterMember());
    }
}
