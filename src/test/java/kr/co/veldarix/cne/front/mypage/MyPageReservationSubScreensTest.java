/*
 * Tests that walk from the reservation detail into the screens it starts: additional information
 * and its editor, users, advance tickets, the commission notice and the cash receipt. Each step
 * clicks a view, takes the intent the screen started and builds that activity from it, then checks
 * rows and the MyPageHandler records the server updated. The refund account screen is opened
 * directly, registered, and opened again to read the saved account back. Details come from
 * MyPageReservationDetailTest.open, which waits for the reply before returning.
 */
package kr.co.veldarix.cne.front.mypage;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.mypage.cashreceipt.MyPageAskCashReceiptActivity;
import kr.co.veldarix.cne.front.mypage.refundaccount.MyPageManageRefundAccountActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit.AdditionalInformationEditActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo.AdditionalInformationActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket.ReservationAdvancedTicketInformationActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.commission.CommissionNoticeActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo.ReservationUserInformationActivity;
import stubserver.MyPageHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the reservation detail opens, and the refund account screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPageReservationSubScreensTest {

    @Before
    public void setUp() throws Exception {
        MyPageTestSupport.logIn();
    }

    /** The screen the detail starts on a click of the view, started as the detail's intent asks. */
    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = MyPageTestSupport.nextStarted(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void additionalInformationIsShownAndEdited() {
        MyPageReservationDetailActivity detail = MyPageReservationDetailTest.open(70002);
        AdditionalInformationActivity info = follow(detail, R.id.additional_info_submenu_view, AdditionalInformationActivity.class);
        RecyclerView answers = info.findViewById(R.id.additional_info_recycler_view);
        // Waiting for exactly two rows, not just any row, means the assertions below read a fully
        // loaded list.
        ScreensTestSupport.waitUntil(() -> answers.getAdapter().getItemCount() == 2);
        assertEquals("M", MyPageTestSupport.row(answers, 0, R.id.answer_text_view));

        // The editor is opened from the information screen, not from the detail, so it receives
        // the intent that screen builds.
        AdditionalInformationEditActivity edit = follow(info, R.id.additional_info_edit_button, AdditionalInformationEditActivity.class);
        RecyclerView questions = edit.findViewById(R.id.additional_info_edit_recycler_view);
        ScreensTestSupport.waitUntil(() -> questions.getAdapter().getItemCount() == 2);
        // The text is not used. The call is made only for row()'s measure and layout, without
        // which getChildAt(0) on the next line returns null.
        MyPageTestSupport.row(questions, 0, R.id.question_title_text_view);
        RadioGroup sizes = questions.getChildAt(0).findViewById(R.id.answer_radio_group);
        ((RadioButton) sizes.getChildAt(2)).setChecked(true);
        edit.findViewById(R.id.additional_info_edit_confirm_button).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(edit) != null);
        assertEquals(edit.getString(R.string.additional_information_edit_complete), ScreensTestSupport.alertMessage(edit));
        ScreensTestSupport.confirmAlert(edit);

        // Confirming the completion alert closes the editor with RESULT_OK, which tells the
        // information screen a change was made.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(8013, MyPageHandler.reservations.get(70002).questions.get(0).optionId);
        assertEquals("Hello", MyPageHandler.reservations.get(70002).questions.get(1).answer);
    }

    @Test
    public void seasonUsersAdvanceTicketsAndCommissionsOpenFromTheDetail() {
        MyPageReservationDetailActivity detail = MyPageReservationDetailTest.open(70002);

        ReservationUserInformationActivity users = follow(detail, R.id.user_info_submenu_view, ReservationUserInformationActivity.class);
        // Row index 1 is the second user of the reservation.
        assertEquals("Lee Jiwoo", MyPageTestSupport.row(users.findViewById(R.id.reservation_user_information_recycler_view), 1, R.id.user_info_text_view));

        ReservationAdvancedTicketInformationActivity tickets = follow(detail, R.id.advanced_ticket_info_submenu_view, ReservationAdvancedTicketInformationActivity.class);
        assertEquals("AT-2001", MyPageTestSupport.row(tickets.findViewById(R.id.advanced_ticket_info_recycler_view), 0, R.id.advanced_ticket_no_text_view));

        // The commission notice opens from the guide image next to the cancel fee, not from a
        // submenu row.
        CommissionNoticeActivity commissions = follow(detail, R.id.cancelCommissionGuideImageView, CommissionNoticeActivity.class);
        android.view.ViewGroup rows = commissions.findViewById(R.id.cancel_commission_row_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("10%", ((TextView) rows.getChildAt(1).findViewById(R.id.commission_text_view)).getText().toString());
    }

    @Test
    public void cashReceiptIsRequestedForTheReservation() {
        MyPageReservationDetailActivity detail = MyPageReservationDetailTest.open(70002);
        Button request = detail.findViewById(R.id.my_page_payment_information_view).findViewById(R.id.requestCashReceiptButton);
        // Before any request the button reads the possible label and is enabled.
        assertEquals(detail.getString(R.string.cash_receipt_status_possible), request.getText().toString());
        assertTrue(request.isEnabled());

        request.performClick();
        Intent started = MyPageTestSupport.nextStarted(detail, MyPageAskCashReceiptActivity.class);
        MyPageAskCashReceiptActivity receipt = Robolectric.buildActivity(MyPageAskCashReceiptActivity.class, started).setup().get();
        // The receipt screen loads its own data, so the test waits until the product title has
        // been filled.
        ScreensTestSupport.waitUntil(() -> MyPageReservationDetailTest.text(receipt, R.id.productTitleTextView).length() > 0);
        assertEquals("Summer Festival", MyPageReservationDetailTest.text(receipt, R.id.productTitleTextView));
        assertEquals("118,000won", MyPageReservationDetailTest.text(receipt, R.id.cashReceiptPriceTextView));

        ((EditText) receipt.findViewById(R.id.receiptNumberEditText)).setText("010-1234");
        receipt.findViewById(R.id.submitCashReceiptButton).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(receipt) != null);
        assertEquals("The number must have 10 to 11 digits.", ScreensTestSupport.alertMessage(receipt));
        ScreensTestSupport.confirmAlert(receipt);

        ((EditText) receipt.findViewById(R.id.receiptNumberEditText)).setText("01012345678");
        receipt.findViewById(R.id.submitCashReceiptButton).performClick();
        ScreensTestSupport.waitUntil(receipt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("SUBMITTED", MyPageHandler.reservations.get(70002).cashReceiptStatus);
        assertEquals("CELL_PHONE", MyPageHandler.reservations.get(70002).cashReceiptMethodCode);

        // back on the detail the request reloads it: the button now reads requested
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
        ScreensTestSupport.waitUntil(() -> detail.getString(R.string.cash_receipt_status_submitted).equals(request.getText().toString()));
        // Once the request is submitted, the button shows the submitted label and is disabled.
        assertFalse(request.isEnabled());
    }

    @Test
    public void refundAccountIsRegisteredAndReadBack() {
        MyPageManageRefundAccountActivity activity = Robolectric.buildActivity(MyPageManageRefundAccountActivity.class,
                MyPageManageRefundAccountActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Spinner banks = activity.findViewById(R.id.bankSpinner);
        // The bank list comes from the server, so the test waits until the spinner holds all four
        // entries. The owner name is filled in from the member before any input.
        ScreensTestSupport.waitUntil(() -> banks.getCount() == 4);
        assertEquals("Kim Minsu", ((EditText) activity.findViewById(R.id.accountOwnerNameEditText)).getText().toString());

        banks.setSelection(2);
        // A spinner reports a new selection through a posted callback, so the main looper is idled
        // to apply the selection before the form is submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.accountNumberEditText)).setText("12345678901");
        ((TLCheckBox) activity.findViewById(R.id.agreementCheckBox)).setChecked(true);
        activity.findViewById(R.id.registerRefundAccountButton).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);
        assertEquals(activity.getString(R.string.refund_account_registration_success), ScreensTestSupport.alertMessage(activity));
        ScreensTestSupport.confirmAlert(activity);
        assertTrue(activity.isFinishing());

        // the server got the number as the app encrypts it, and hands it back the same way
        assertEquals("12345678901", MyPageHandler.accounts.get(1001).accountNo);
        // 088 is the code the handler stored for the bank chosen at spinner index 2.
        assertEquals("088", MyPageHandler.accounts.get(1001).bankCode);
        // A second, separate instance shows that the saved account is read back from the server
        // rather than kept by the first screen.
        MyPageManageRefundAccountActivity again = Robolectric.buildActivity(MyPageManageRefundAccountActivity.class,
                MyPageManageRefundAccountActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ScreensTestSupport.waitUntil(() -> ((EditText) again.findViewById(R.id.accountNumberEditText)).length() > 0);
        assertEquals("12345678901", ((EditText) again.findViewById(R.id.accountNumberEditText)).getText().toString());
        // With an account already on record, the submit button turns into a modify button.
        assertEquals(again.getString(R.string.modify_refund_account_button_label), ((Button) again.findViewById(R.id.registerRefundAccountButton)).getText().toString());
    }
}
