/*
 * Tests the my-page menu for the logged-in member 1001. The test waits for the ListView to fill,
 * then checks the row count, the first row's type and count, and the point and coupon texts
 * against the member record the server serves. It then clicks the reservation row and reads the
 * period and state filter lists put into the started intent as parcelable extras.
 */
package kr.co.veldarix.cne.front.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.mypage.main.MyPageActivity;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListActivity;
import kr.co.veldarix.cne.model.MyPageItem;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;
import kr.co.veldarix.cne.util.StringUtil;
import stubserver.ApiHandler;

import static org.junit.Assert.assertEquals;

/** The my-page menu. */
@RunWith(RobolectricTestRunner.class)
public class MyPageMenuTest {

    @Before
    public void setUp() throws Exception {
        MyPageTestSupport.logIn();
    }

    @Test
    public void menuOpensTheReservationListWithTheServersFilters() {
        MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class, MyPageActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView menu = activity.findViewById(R.id.myPageListView);
        // The menu rows arrive with the server reply, so the adapter count is polled until it is
        // non-zero.
        ScreensTestSupport.waitUntil(() -> menu.getAdapter().getCount() > 0);

        // a normal member's rows, with the server's counts: three live reservations
        assertEquals(6, menu.getAdapter().getCount());
        MyPageItem reservations = (MyPageItem) menu.getAdapter().getItem(0);
        assertEquals(MyPageItem.MY_PAGE_ITEM_TYPE.RESERVATION_CHECK, reservations.getItemType());
        assertEquals(3, reservations.getCount());
        // the member's own PAYCO points and coupons, as the rows show them
        ApiHandler.Member kim = ApiHandler.members.get(1001);
        // The expected texts are built from the same ApiHandler member record the server answers
        // with, so the check follows that data rather than fixed numbers.
        assertEquals(StringUtil.getIntegerToThousandFormat(kim.paycoPoint) + "P", countShown(menu, 2));
        assertEquals(String.valueOf(kim.usePossibleCouponCount), countShown(menu, 3));

        // A null view and id 0 are enough here, because only the position is needed to run the
        // list's item click listener for row 0.
        menu.performItemClick(null, 0, 0);
        Intent list = MyPageTestSupport.nextStarted(activity, MyPageReservationListActivity.class);
        ArrayList<MyPageReservationPeriod> periods = list.getParcelableArrayListExtra(MyPageReservationListActivity.EXTRA_PERIOD_LIST);
        ArrayList<MyPageReservationState> states = list.getParcelableArrayListExtra(MyPageReservationListActivity.EXTRA_STATE_LIST);
        // Index 1 is read in both lists because the server's filter lists put other entries at
        // index 0.
        assertEquals("DAY_15", periods.get(1).getName());
        assertEquals("PARTIALLY_COMPLETE", states.get(1).getName());
    }

    /**
     * Builds a fresh row from the adapter with no convertView instead of reading on-screen
     * children, so it works even though the ListView was never laid out.
     */
    private static String countShown(ListView menu, int position) {
        View row = menu.getAdapter().getView(position, null, menu);
        return ((TextView) row.findViewById(R.id.item_count_text_view)).getText().toString();
    }
}
