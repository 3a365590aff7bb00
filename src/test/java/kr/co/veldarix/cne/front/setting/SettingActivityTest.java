/*
 * Robolectric tests for the settings list, whose rows depend on login state: two for a guest, plus
 * a third, withdrawal, for a member. Rows are clicked through the ListView's own item-click path,
 * and the intents they start are read back from Robolectric's record. The member test plays the
 * withdrawal screen's RESULT_OK back into the settings screen and waits for it to log out and
 * finish.
 */
package kr.co.veldarix.cne.front.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.auth.WithdrawalActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import stubserver.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings list: licence and version for everyone, withdrawal for members. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
    }

    private static SettingActivity open() {
        // setup() runs create through resume, so the list is filled by the time the checks read
        // it.
        return Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static void click(SettingActivity activity, int position) {
        ListView list = activity.findViewById(R.id.settingListView);
        // performItemClick needs a row view, so one is built from the adapter for that position.
        // The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aGuestSeesTheLicenceAndVersionAndOpensTheLicence() {
        SettingActivity activity = open();
        ListView list = activity.findViewById(R.id.settingListView);
        // A guest gets two rows: the licence at position 0 and the version at position 1.
        assertEquals(2, list.getAdapter().getCount());
        TextView version = list.getAdapter().getView(1, null, list).findViewById(R.id.setting_item_value_text_view);
        // The version row shows its value in a separate text view from the label.
        assertEquals("3.6.9", version.getText().toString());

        click(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonStaticWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The targetType and targetUrl extras tell the web-view screen what to load. The URL comes
        // from a string resource, not from the server.
        assertEquals("openSourceLicense", next.getStringExtra("targetType"));
        assertEquals(activity.getString(R.string.ticket_link_open_source_license), next.getStringExtra("targetUrl"));
    }

    @Test
    public void aMemberWhoWithdrawsIsLoggedOutAndLeaves() throws Exception {
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
        SettingActivity activity = open();
        ListView list = activity.findViewById(R.id.settingListView);
        // Logging in adds the withdrawal row, at position 2.
        assertEquals(3, list.getAdapter().getCount());

        click(activity, 2);
        ShadowActivity.IntentForResult withdraw = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        // Withdrawal is started for a result with request code 2001; this is the code the settings
        // screen gets back with the answer.
        assertEquals(2001, withdraw.requestCode);

        // receiveResult matches the pending request by its intent and delivers RESULT_OK to the
        // settings screen.
        shadowOf(activity).receiveResult(withdraw.intent, Activity.RESULT_OK, null);
        // Polls for the screen to finish rather than asserting at once, so any asynchronous step
        // in between can complete.
        ScreensTestSupport.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(TLApplication.getInstance().isLoggedIn());
    }
}
