/*
 * Tests that log the member in and build the reservation list or advance ticket activity from its
 * newIntent factory. Each test waits for the server reply to fill the RecyclerView, then checks
 * the row count and a row's text. The reservation test supplies its own period and state filters,
 * in the same form the my-page menu passes them as extras, and then follows a row click to the
 * detail screen.
 */
package kr.co.veldarix.cne.front.mypage;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.mypage.advancedticket.MyPageAdvancedTicketActivity;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;

import static org.junit.Assert.assertEquals;

/** The reservation list tabs and the advance ticket tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyPageListsTest {

    @Before
    public void setUp() throws Exception {
        // logIn resets MyPageHandler's data before logging in, so each test sees the same
        // reservations however earlier tests changed them.
        MyPageTestSupport.logIn();
    }

    @Test
    public void reservationListShowsTheTabsReservationsAndOpensOne() {
        // Each filter is a code plus its display label. A single ALL period is enough here, while
        // the three states give the screen its tabs.
        ArrayList<MyPageReservationPeriod> periods = new ArrayList<>();
        periods.add(new MyPageReservationPeriod("ALL", "All"));
        ArrayList<MyPageReservationState> states = new ArrayList<>();
        states.add(new MyPageReservationState("ALL", "All"));
        states.add(new MyPageReservationState("PARTIALLY_COMPLETE", "Reserved"));
        states.add(new MyPageReservationState("ALL_CANCEL", "Cancelled"));
        MyPageReservationListActivity activity = Robolectric.buildActivity(MyPageReservationListActivity.class,
                MyPageReservationListActivity.newIntent(RuntimeEnvironment.getApplication(), periods, states)).setup().get();

        // the reserved tab: the three live reservations, the latest booking first
        RecyclerView list = activity.findViewById(R.id.reservation_recycler_view);
        // The adapter starts empty and fills only when the reply arrives, so asserting the count
        // straight after setup would read 0.
        ScreensTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // row() measures and lays the list out as a side effect, which is what lets getChildAt(0)
        // below return a view rather than null.
        assertEquals("Summer Festival", MyPageTestSupport.row(list, 0, R.id.product_name_text_view));

        list.getChildAt(0).performClick();
        // nextStarted skips any other activity started in between and fails with an assertion if
        // no detail screen is ever started.
        Intent detail = MyPageTestSupport.nextStarted(activity, MyPageReservationDetailActivity.class);
        // The default of 0 means a missing extra fails as 0 against 70002, not as an exception.
        assertEquals(70002, detail.getIntExtra(MyPageReservationDetailActivity.EXTRA_RESERVE_NO, 0));
    }

    @Test
    public void advanceTicketTabsShowTheMembersTickets() {
        MyPageAdvancedTicketActivity activity = Robolectric.buildActivity(MyPageAdvancedTicketActivity.class,
                MyPageAdvancedTicketActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.advanced_ticket_recycler_view);
        // Waiting for more than zero rows and then asserting exactly one catches a list that fills
        // with too many tickets.
        ScreensTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Season opener advance ticket", MyPageTestSupport.row(list, 0, R.id.ticket_name_text_view));
    }
}
