/*
 * Checks the sports club login form: setUp starts the screen and waits until its club list has
 * been filled, and logIn enters the membership number and password, ticks both terms boxes and
 * presses login. Each test then reads either a finish with RESULT_OK and the club member stored in
 * TLApplication, or the alert left on screen.
 */
package kr.co.veldarix.cne.front.auth.teamauth;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportsTeamLoginActivityTest {

    private SportsTeamLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        ActivityController<SportsTeamLoginActivity> controller =
                Robolectric.buildActivity(SportsTeamLoginActivity.class, SportsTeamLoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        activity = controller.get();
        final GridLayout clubs = activity.findViewById(R.id.radio_button_container);
        // The club list is filled asynchronously, so setUp waits for a first child; without it a
        // test could see an empty grid.
        ScreensTestSupport.waitUntil(() -> clubs.getChildCount() > 0);
    }

    /**
     * Ticks both agreement boxes so only the credentials decide the outcome.
     */
    private void logIn(String membershipNo, String password) {
        ((EditText) activity.findViewById(R.id.membership_edit_text)).setText(membershipNo);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        ((CheckBox) activity.findViewById(R.id.agree_ticketlink_term_check_box)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.agree_privacy_terms_check_box)).setChecked(true);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void clubLoginStoresTheClubMemberAndReturnsOk() {
        // the club list: its category title, then the club, already selected
        GridLayout clubs = activity.findViewById(R.id.radio_button_container);
        // Child 0 is the category title, so the first club sits at index 1, already checked.
        RadioButton club = (RadioButton) clubs.getChildAt(1);
        assertEquals("Red Birds", club.getText().toString());
        assertTrue(club.isChecked());

        // Membership 7001 with password pass7001 is accepted, and the app then records a club
        // member with theater 101 and member number 2001.
        logIn("7001", "pass7001");
        ScreensTestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TLApplication app = TLApplication.getInstance();
        assertTrue(app.isSportsClubMember());
        assertEquals(101, app.getTheaterNo());
        assertEquals(2001, app.getMember().getMemberNo());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        // A wrong password keeps the screen open with the server's message and records no club
        // member.
        logIn("7001", "nope");
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);

        assertEquals("The membership number or password is wrong.", ScreensTestSupport.alertMessage(activity));
        assertFalse(activity.isFinishing());
        assertFalse(TLApplication.getInstance().isSportsClubMember());
    }

    @Test
    public void termsMustBeAgreedBeforeLogin() {
        ((EditText) activity.findViewById(R.id.membership_edit_text)).setText("7001");
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText("pass7001");
        // Login is pressed with both boxes unticked, and the message shown is the one for the
        // ticketlink terms.
        activity.findViewById(R.id.login_button).performClick();
        ScreensTestSupport.waitUntil(() -> ScreensTestSupport.alertMessage(activity) != null);

        assertEquals(activity.getString(R.string.validate_error_agree_ticketlink_terms), ScreensTestSupport.alertMessage(activity));
    }
}
