/*
 * Tests for the reservation detail activity. Each test opens the activity for a reservation number
 * held in MyPageHandler and reads its views, presses cancel and confirms alerts, then checks both
 * the screen and the handler's in-memory reservation records. Some tests change those records
 * before opening the screen to set up a case, and setUp's logIn resets them so the changes do not
 * carry over. open, seats and text are package-visible because MyPageReservationSubScreensTest
 * reuses them.
 */
package kr.co.veldarix.cne.front.mypage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import stubserver.MyPageHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native reservation detail: what it shows of the server's reservation, cancelling, the mobile ticket. */
@RunWith(RobolectricTestRunner.class)
public class MyPageReservationDetailTest {

    @Before
    public void setUp() throws Exception {
        MyPageTestSupport.logIn();
    }

    /**
     * Builds a new activity each call. It waits until the seat holder has child rows, which are
     * added only once the reservation reply has arrived, so afterwards any view filled from that
     * reply can be read directly.
     */
    static MyPageReservationDetailActivity open(int reserveNo) {
        MyPageReservationDetailActivity activity = Robolectric.buildActivity(MyPageReservationDetailActivity.class,
                MyPageReservationDetailActivity.newIntent(RuntimeEnvironment.getApplication(), reserveNo)).setup().get();
        ScreensTestSupport.waitUntil(() -> seats(activity).getChildCount() > 0);
        return activity;
    }

    static ViewGroup seats(Activity activity) {
        return activity.findViewById(R.id.seatInformationHolder);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void checkSeat(Activity activity, int index) {
        // The row must already exist, which open guarantees. Index 0 is the first seat row of the
        // reply.
        seats(activity).getChildAt(index).findViewById(R.id.seat_check_box).performClick();
    }

    /** Presses cancel and waits for the quote (or warning) the screen shows. */
    private static String pressCancel(Activity activity) {
        // The quote comes from a server call, so the method polls for any alert. Whatever message
        // is up is returned, whether a fee quote or a warning.
        activity.findViewById(R.id.cancelButton).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        return ScreensTestSupport.alertMessage(activity);
    }

    @Test
    public void showsTheSeatsAndPaymentOfTheReservation() {
        MyPageReservationDetailActivity activity = open(70001);

        assertEquals("Musical Night", text(activity, R.id.productTitleTextView));
        assertEquals(2, seats(activity).getChildCount());
        assertEquals("Floor 1 Row A No. 2", ((TextView) seats(activity).getChildAt(1).findViewById(R.id.seat_attribute_text_view)).getText().toString());
        // The total is 2,000won more than the ticket amount, and the payment-method row shows that
        // total, not the ticket amount.
        assertEquals("110,000won", text(activity, R.id.ticketAmountTextView));
        assertEquals("112,000won", text(activity, R.id.totalAmountTextView));
        assertEquals("Credit card 112,000won", text(activity, R.id.paymentMethodTextView));
        // The refund section stays hidden until a cancel completes, which the next test waits for.
        assertEquals(View.GONE, activity.findViewById(R.id.my_page_reservation_refund_information_view).getVisibility());
    }

    @Test
    public void cancellingSelectedSeatsSendsThemAndShowsTheRefund() throws Exception {
        MyPageReservationDetailActivity activity = open(70001);
        // Only the first of the reservation's two seats is checked, so this is a partial cancel.
        checkSeat(activity, 0);

        // The without-commission message is used here, so this quote carries no cancellation fee
        // line.
        assertEquals(activity.getString(R.string.cancel_fee_guide_without_commission, "56,000"), pressCancel(activity));
        // Confirming the quote is what sends the cancel. The refund section only turns visible
        // after that reply.
        ScreensTestSupport.confirmAlert(activity);
        ScreensTestSupport.waitUntil(() -> activity.findViewById(R.id.my_page_reservation_refund_information_view).getVisibility() == View.VISIBLE);

        StubServer server = StubServer.start();
        // The path must be followed by a newline, so only the request whose first line is exactly
        // this POST matches. Its body must carry the detail number 700011 of the checked seat.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /api/mypage/reserve/70001/cancel\n") && r.contains("reserveDetailNos=700011")));
        assertEquals("Y", MyPageHandler.reservations.get(70001).seats.get(0).cancelYn);
        assertEquals("56,000won", text(activity, R.id.refundTotalAmountTextView));
        // The detail sets this result code so the screen that opened it knows to reload.
        assertEquals(MyPageReservationDetailActivity.RESPONSE_CODE_REFRESH, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancellingAnAdditionalProductSendsTheOneChecked() throws Exception {
        // the first product is cancelled already, so the second row is the only one offered
        MyPageHandler.reservations.get(70002).products.get(0).cancelYn = "Y";
        MyPageHandler.reservations.get(70002).products.add(new MyPageHandler.Product(900022, "Cushion", 1, 3000));
        MyPageReservationDetailActivity activity = open(70002);
        ViewGroup products = activity.findViewById(R.id.additionalProductInformationHolder);
        // Child 1 is the cushion product added above. Child 0 is the product already cancelled.
        products.getChildAt(1).findViewById(R.id.additional_product_check_box).performClick();
        // The cancel is never confirmed here, so the assertions below show that the checked
        // product number is already sent on the way to the quote.
        pressCancel(activity);

        StubServer server = StubServer.start();
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("additionalProductOrderNos=900022")));
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("additionalProductOrderNos=900021")));
    }

    @Test
    public void bankTransferCancelAsksForARefundAccountAndDeductsTheFee() {
        MyPageReservationDetailActivity activity = open(70002);
        checkSeat(activity, 0);

        // 10% of the 40,000 ticket is kept; the booking fee comes back
        assertEquals(activity.getString(R.string.cancel_fee_guide, "4,000", "37,000"), pressCancel(activity));
        ScreensTestSupport.confirmAlert(activity);
        // After this confirm the refund account dialog comes up first, and the seat is still not
        // cancelled, as the next line shows.
        ScreensTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MyPageManageRefundAccountFragmentDialog") != null);
        assertEquals("N", MyPageHandler.reservations.get(70002).seats.get(0).cancelYn);

        // skipping the registration cancels without it
        MyPageManageRefundAccountFragmentDialog dialog = (MyPageManageRefundAccountFragmentDialog)
                activity.getSupportFragmentManager().findFragmentByTag("MyPageManageRefundAccountFragmentDialog");
        dialog.getDialog().findViewById(R.id.skipRefundAccountButton).performClick();
        // Skipping the registration brings up one more alert, and confirming that alert performs
        // the cancel.
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        ScreensTestSupport.confirmAlert(activity);
        ScreensTestSupport.waitUntil(() -> activity.findViewById(R.id.my_page_reservation_refund_information_view).getVisibility() == View.VISIBLE);

        assertEquals("Y", MyPageHandler.reservations.get(70002).seats.get(0).cancelYn);
        assertEquals("- 4,000won", text(activity, R.id.refundReserveCancelCommissionTextView));
        // Nothing is deducted for remittance because no refund account was registered.
        assertEquals("0won", text(activity, R.id.refundRemitChargeAmountTextView));
        assertEquals("37,000won", text(activity, R.id.refundTotalAmountTextView));
    }

    @Test
    public void cancelIsOfferedOnlyWhileTheReservationCanBeCancelled() {
        MyPageReservationDetailActivity activity = open(70001);
        // With no seat checked, pressing cancel gives the select-a-ticket warning instead of a
        // quote.
        assertEquals(activity.getString(R.string.warning_cancelable_ticket_select), pressCancel(activity));

        // an issued mobile ticket or a passed deadline takes the cancel away
        MyPageHandler.reservations.get(70001).mobileTicketIssueStateCode = "ISSUED";
        // Each open builds a new activity that reads the changed record. The earlier activity is
        // left as it was.
        assertEquals(View.GONE, open(70001).findViewById(R.id.cancelableAllCheckView).getVisibility());
        // The issue state is put back, so the hide on the next line can only come from the
        // deadline, set one second in the past in epoch milliseconds.
        MyPageHandler.reservations.get(70001).mobileTicketIssueStateCode = "POSSIBLE";
        MyPageHandler.reservations.get(70001).cancelCloseDate = System.currentTimeMillis() - 1000;
        assertEquals(View.GONE, open(70001).findViewById(R.id.cancelableAllCheckView).getVisibility());
    }

    @Test
    public void issuingTheMobileTicketOpensIt() {
        MyPageReservationDetailActivity activity = open(70001);
        assertEquals(activity.getString(R.string.mobile_ticket_issuing_button_label_possible), text(activity, R.id.mobile_ticket_issuing_button_label_text_view));

        activity.findViewById(R.id.mobile_ticket_issuing_button_view).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals(activity.getString(R.string.mobile_ticket_confirm_dialog_message), ScreensTestSupport.alertMessage(activity));
        ScreensTestSupport.confirmAlert(activity);
        // Two alerts follow each other, first the confirm question and then the result. Waiting
        // for the handler's ISSUED state together with an alert keeps the second confirm from
        // landing on the first alert.
        ScreensTestSupport.waitUntil(() -> "ISSUED".equals(MyPageHandler.reservations.get(70001).mobileTicketIssueStateCode)
                && ScreensTestSupport.alertMessage(activity) != null);
        ScreensTestSupport.confirmAlert(activity);

        Intent smartTicket = MyPageTestSupport.nextStarted(activity, SmartTicketDetailWebViewActivity.class);
        assertEquals(70001, smartTicket.getIntExtra(MyPageReservationDetailActivity.EXTRA_RESERVE_NO, 0));
        // The detail stays open beneath the smart-ticket screen it starts.
        assertFalse(activity.isFinishing());
    }
}
