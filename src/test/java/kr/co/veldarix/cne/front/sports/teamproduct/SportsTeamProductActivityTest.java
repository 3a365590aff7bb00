/*
 * Robolectric tests for one team's game list, loaded from the stub server for category "1" and
 * team 11, or team 99 for the failure case. The open helper waits until the adapter has rows, then
 * measures and lays out the RecyclerView. View holders, and the per-row buttons the tests click,
 * exist only after that layout. A member's reserve click passes an asynchronous check before
 * ReservationActivity starts, while a guest is sent to the login screen for a result. An unknown
 * team ends with the server's message, and the screen finishes once it is confirmed.
 */
package kr.co.veldarix.cne.front.sports.teamproduct;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import stubserver.LoginHandler;
import stubserver.OthersHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** One team's schedule as the theater coupon page opens it. */
@RunWith(RobolectricTestRunner.class)
public class SportsTeamProductActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        OthersHandler.reset();
    }

    private static SportsTeamProductActivity open() {
        // The intent asks for category "1" and team id 11, which the stub server knows.
        SportsTeamProductActivity activity = Robolectric.buildActivity(SportsTeamProductActivity.class,
                SportsTeamProductActivity.newIntent(RuntimeEnvironment.getApplication(), "1", 11)).setup().get();
        RecyclerView list = activity.findViewById(R.id.sports_team_product_recycler_view);
        // Rows arrive asynchronously, so layout waits until there is at least one; measuring an
        // empty list would give no view holders.
        ScreensTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** A button of the row at position (0 header, 1 team notice, 2 and 3 the games). */
    private static View button(SportsTeamProductActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.sports_team_product_recycler_view);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, which is why
        // open() lays the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void aMemberReservesAGameAfterTheReservePossibleCheck() throws Exception {
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
        SportsTeamProductActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.sports_team_product_recycler_view);
        // Four rows: header, team notice and two games.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Blue Waves", ((Toolbar) activity.findViewById(R.id.sports_team_product_toolbar)).getTitle().toString());
        // Only the first game can be reserved; the second game's reserve button is disabled.
        assertFalse(button(activity, 3, R.id.sports_team_reserve_button).isEnabled());

        button(activity, 2, R.id.sports_team_reserve_button).performClick();
        // The reserve-possible check is asynchronous, so this peeks without consuming until an
        // activity has been started, then takes it.
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the game's schedule id 7101, not the team id, and SPORTS as the
        // reservation type.
        assertEquals(7101, next.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
        assertEquals("SPORTS", next.getStringExtra(ReservationActivity.EXTRA_RESERVATION_TYPE));

        button(activity, 2, R.id.sports_team_seat_info_button).performClick();
        Intent seats = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonStaticWebViewActivity.class.getName(), seats.getComponent().getClassName());
        // The seat page URL is the stub web base followed by the schedule id 7101.
        assertEquals("http://localhost:18923/web/sports/schedule/7101/seat", seats.getStringExtra("targetUrl"));
    }

    @Test
    public void aGuestIsSentToTheLoginFirst() {
        SportsTeamProductActivity activity = open();
        button(activity, 2, R.id.sports_team_reserve_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginTypeActivity.class.getName(), login.intent.getComponent().getClassName());
        // A guest is sent to LoginTypeActivity for a result with request code 9001 instead of
        // reaching the reservation screen.
        assertEquals(9001, login.requestCode);
    }

    @Test
    public void anUnknownTeamEndsWithTheServersMessage() {
        // Built directly rather than through open(), because that helper waits for rows that never
        // arrive for team 99.
        SportsTeamProductActivity activity = Robolectric.buildActivity(SportsTeamProductActivity.class,
                SportsTeamProductActivity.newIntent(RuntimeEnvironment.getApplication(), "1", 99)).setup().get();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals("No team 99.", ScreensTestSupport.alertMessage(activity));
        // Confirming the alert is what finishes the screen.
        ScreensTestSupport.confirmAlert(activity);
        assertEquals(true, activity.isFinishing());
    }
}
