/*
 * Tests for the smart-ticket list, the detail pager, sending and receiving a gift, and the
 * four-digit password pad. setUp resets both MyPageHandler and SmartTicketHandler data and logs in
 * the member before each test. The gift test later logs in a second member to receive the gift.
 * press and box find views by building resource names at runtime, num_pad_ plus a key and
 * password_ plus an index, so the keys used must match real ids.
 */
package kr.co.veldarix.cne.front.mypage.smartticket;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist.SmartTicketListActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.SmartTicketDetailActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketreceivegift.SmartTicketReceiveActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.SmartTicketSendGiftActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.SmartTicketPasswordInputView;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.SmartTicketPasswordNumberView;
import kr.co.veldarix.cne.model.SmartTicketDetail;
import stubserver.LoginHandler;
import stubserver.MyPageHandler;
import stubserver.PaycoIdHandler;
import stubserver.SmartTicketHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The native smart-ticket screens: the list, a ticket's detail, sending and receiving a gift, the password pad. */
@RunWith(RobolectricTestRunner.class)
public class SmartTicketScreensTest {

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        MyPageHandler.reset();
        SmartTicketHandler.reset();
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Keys are comma-separated. An unknown key resolves to id 0, finds no view, and the click
     * throws a NullPointerException.
     */
    private static void press(View root, String keys) {
        for (String key : keys.split(",")) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("num_pad_" + key, "id", RuntimeEnvironment.getApplication().getPackageName());
            root.findViewById(id).performClick();
        }
        // One idle after all the clicks lets posted pad updates and listener calls run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheServersTicketsAndOpensOne() {
        SmartTicketListActivity activity = Robolectric.buildActivity(SmartTicketListActivity.class,
                SmartTicketListActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.smart_ticket_recycler_view);
        // Only laid-out rows are children, and exactly one is expected for the member's one
        // reservation with an issued ticket.
        ScreensTestSupport.waitUntil(() -> list.getChildCount() == 1);

        // the reservation whose mobile ticket was issued
        assertEquals("Quiet Play", text(list.getChildAt(0), R.id.product_title_text_view));
        assertEquals("Small Theater", text(list.getChildAt(0), R.id.hall_name_text_view));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(70004, detail.getIntExtra(SmartTicketDetailActivity.EXTRA_RESERVE_NO, 0));
    }

    @Test
    public void detailShowsTheAskedTicketsBarcodeAndState() {
        SmartTicketDetailActivity activity = Robolectric.buildActivity(SmartTicketDetailActivity.class,
                SmartTicketDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 70004, 7000420)).setup().get();
        ScreensTestSupport.waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // Advancing the main looper clock by 200 ms runs delayed work such as the pager moving to
        // the requested page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // the page of ticket 7000420 (used) is the one shown
        View page = pageOf(activity, "T7000420");
        assertNotNull(page);
        // Page 1 is the second of two, which matches the (2/2) count shown on that page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.smart_ticket_detail_viewpager)).getCurrentItem());
        assertEquals(activity.getString(R.string.smart_ticket_status_used), text(page, R.id.title_badge_text_view));
        assertEquals("(2/2)", text(page, R.id.ticket_count_text_view));
        assertNotNull(((ImageView) page.findViewById(R.id.barcode_image_view)).getDrawable());
        // A used ticket shows the used overlay over its barcode.
        assertEquals(View.VISIBLE, page.findViewById(R.id.used_complete_view).getVisibility());

        // a usable ticket shows its barcode uncovered
        View usable = pageOf(activity, "T7000410");
        assertEquals(activity.getString(R.string.smart_ticket_status_possible), text(usable, R.id.title_badge_text_view));
        assertEquals(View.GONE, usable.findViewById(R.id.barcode_disabled_cover).getVisibility());
    }

    /** The page whose barcode number is the given one. */
    private static View pageOf(SmartTicketDetailActivity activity, String barcodeNo) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view != null && barcodeNo.equals(text(view, R.id.barcode_number_text_view))) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void giftSentByOneMemberIsReceivedByAnotherOnlyWithItsPassword() throws Exception {
        // The detail is built locally instead of fetched. Ticket 7000410 with state POSSIBLE is
        // what the send screen receives as its extra.
        SmartTicketDetail ticket = new SmartTicketDetail(70004, 0, 30000, "Row D No. 7", "Adult", 7000410, "POSSIBLE",
                "", "", "Quiet Play", "Small Theater", "");
        SmartTicketSendGiftActivity send = Robolectric.buildActivity(SmartTicketSendGiftActivity.class,
                SmartTicketSendGiftActivity.newIntent(RuntimeEnvironment.getApplication(), ticket)).setup().get();
        press(send.findViewById(R.id.smart_ticket_password_input_view), "1,2,3,4");
        // Entering four digits sets the gift password and flips the screen to child 1, the choice
        // of delivery method.
        assertEquals(1, ((ViewFlipper) send.findViewById(R.id.smart_ticket_gift_view_flipper)).getDisplayedChild());
        send.findViewById(R.id.delivery_sms_view).performClick();
        ScreensTestSupport.waitUntil(send::isFinishing);

        MyPageHandler.Seat gift = MyPageHandler.reservations.get(70004).seats.get(0);
        // Sending marks the reservation's first seat as sent as a present before it has a new
        // owner.
        assertEquals("PRESENT_SEND", gift.barcodeState);
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        Uri link = Uri.parse(sms.getStringExtra("sms_body").replaceAll(".* at ", ""));

        // another member logs in and opens the gift the link names
        ScreensTestSupport.logIn(PaycoIdHandler.DEFAULT_MEMBER);
        SmartTicketReceiveActivity receive = Robolectric.buildActivity(SmartTicketReceiveActivity.class,
                SmartTicketReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(link.getQueryParameter("ticketNo")),
                        Integer.parseInt(link.getQueryParameter("presentId")), "Row D No. 7")).setup().get();
        View pad = receive.findViewById(R.id.smart_ticket_password_input_view);
        assertEquals("Row D No. 7", text(pad, R.id.seat_info_text_view));

        press(pad, "9,9,9,9");
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(receive) != null);
        assertEquals("The password does not match.", ScreensTestSupport.alertMessage(receive));
        // The wrong password leaves the owner at 0, so the gift is not moved.
        assertEquals(0, gift.owner);

        ScreensTestSupport.confirmAlert(receive);
        // The cancel key clears the digits of the failed attempt before the correct password is
        // entered.
        press(pad, "cancel,1,2,3,4");
        ScreensTestSupport.waitUntil(receive::isFinishing);
        assertEquals(1002, gift.owner);
        // A successful receive finishes the screen and opens the smart-ticket list.
        assertEquals(SmartTicketListActivity.class.getName(), shadowOf(receive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewGiftLinkReplacesTheGiftOnTheOpenScreen() {
        ActivityController<SmartTicketReceiveActivity> receive = Robolectric.buildActivity(SmartTicketReceiveActivity.class,
                SmartTicketReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), 70004, 1, "Row A No. 1")).setup();
        // newIntent is delivered to the live activity, which must show the second gift's seat
        // instead of the first.
        receive.newIntent(SmartTicketReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), 70004, 2, "Row D No. 7"));
        assertEquals("Row D No. 7", text(receive.get().findViewById(R.id.smart_ticket_password_input_view), R.id.seat_info_text_view));
    }

    @Test
    public void passwordPadTakesFourDigitsAndClearsOrStepsBack() {
        SmartTicketPasswordInputView pad = new SmartTicketPasswordInputView(RuntimeEnvironment.getApplication());
        List<String> entered = new ArrayList<>();
        // The listener fires once for each completed four-digit password, so the list records
        // every password the pad hands over.
        pad.setOnPasswordInputListener(entered::add);

        // After the back key, box 0 keeps "1" and has focus again, and box 1 goes back to
        // disabled.
        press(pad, "1,2,back");
        assertEquals(SmartTicketPasswordNumberView.Status.FOCUSED, box(pad, 0).getStatus());
        assertEquals("1", box(pad, 0).getText());
        assertEquals(SmartTicketPasswordNumberView.Status.DISABLED, box(pad, 1).getStatus());

        press(pad, "cancel");
        assertEquals(SmartTicketPasswordNumberView.Status.DISABLED, box(pad, 0).getStatus());

        // a fifth digit is not taken
        press(pad, "5,6,7,8,9");
        assertEquals(List.of("5678"), entered);
        // After a full entry, box 0 is enabled again and box 3 still shows 8, so the ninth key
        // press changed nothing.
        assertEquals(SmartTicketPasswordNumberView.Status.ENABLED, box(pad, 0).getStatus());
        assertEquals("8", box(pad, 3).getText());
    }

    /**
     * Boxes are password_0 to password_3, looked up by name like the pad keys.
     */
    private static SmartTicketPasswordNumberView box(ViewGroup pad, int index) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("password_" + index, "id", RuntimeEnvironment.getApplication().getPackageName());
        return pad.findViewById(id);
    }
}
