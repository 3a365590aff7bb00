/*
 * Checks the launch sequence of TLSplashActivity against the stub server: the permission check,
 * monitor check, launching configuration, member refresh with push registration, SSO links, and
 * where the launch lands. Each test changes ApiHandler data, or the fields of the configuration
 * entry for the launching key, before calling launch.launch. It then uses AppLaunch to wait
 * (until, await, run) and to press dialog buttons. Finally it checks the intents started,
 * finishing state, the requests the stub recorded, and member state on TLApplication. A new
 * AppLaunch is created before each test.
 */
package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.TimeZone;

import com.google.gson.JsonObject;
import com.pridalio.android.paycologin.auth.PaycoLoginInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.widget.TLMaintenanceDialogFragment;
import kr.co.veldarix.cne.common.widget.TLModalDialogFragment;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.permission.PermissionAgreeActivity;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarHomeFragment;
import kr.co.veldarix.cne.util.CommonPreference;
import stubserver.ApiHandler;
import stubserver.PushHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TLSplashActivityTest {
    /**
     * Created anew in setUp; every test starts and drives the app through this object.
     */
    private AppLaunch launch;
    /**
     * This is the map's own entry, which tests edit in place before launching; it is null if the
     * map has no entry for the key.
     */
    private ApiHandler.Launching config;

    @Before
    public void setUp() throws Exception {
        launch = new AppLaunch();
        config = ApiHandler.launchings.get("tl-launching-key");
    }

    private TicketlinkMainActivity awaitHome() throws Exception {
        // Awaiting the main activity is not enough for the home-tab checks, so the second wait
        // polls until the fragment holder contains TabBarHomeFragment.
        TicketlinkMainActivity main = launch.await(TicketlinkMainActivity.class);
        launch.until("home tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof TabBarHomeFragment);
        return main;
    }

    @Test
    public void guestLaunchEndsOnTheHomeTab() throws Exception {
        // A null link is a plain launch without a deep link.
        TLSplashActivity splash = launch.launch(null);

        TicketlinkMainActivity main = awaitHome();

        assertTrue(splash.isFinishing());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // The home tab must load the url_webview resource followed by "/".
        assertEquals(main.getString(R.string.url_webview) + "/",
                shadowOf((android.webkit.WebView) home.getView().findViewById(R.id.homeWebview)).getLastLoadedUrl());
        // StubServer.start() is used here to reach the running server's request log; both the
        // monitor check and the configuration fetch must appear in it.
        assertTrue(StubServer.start().requests.toString().contains("GET /mon/monitor/check"));
        assertTrue(StubServer.start().requests.toString().contains("GET /launching/v1/appkeys/tl-launching-key/configurations"));
    }

    @Test
    public void guestLinkLaunchStartsTheMainScreenOnceAndEndsOnTheProduct() throws Exception {
        launch.launch("ticketlink://product?productId=501");

        ProductDetailWebviewActivity product = launch.await(ProductDetailWebviewActivity.class);
        // Running for another 3000 ms after the product appears lets a second start of the main
        // screen, if one happened, be recorded before the count.
        launch.run(3000);

        // Counts every started intent whose component is the main screen; exactly one is expected.
        assertEquals(1, launch.started.stream()
                .filter(i -> TicketlinkMainActivity.class.getName().equals(i.getComponent().getClassName())).count());
        assertFalse(product.isFinishing());
        assertEquals(product.getString(R.string.url_webview) + "/product/501",
                shadowOf((android.webkit.WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A PAYCO login kept from an earlier run of the app. */
    private static void loggedInAs(String token) throws Exception {
        // Each pair is a private setter of the SDK's login singleton and its value, invoked
        // through reflection so the app starts as if a login had been kept.
        for (String[] kept : new String[][] {{"setAccessToken", token}, {"setId", "tluser"}}) {
            Method keep = PaycoLoginInstance.class.getDeclaredMethod(kept[0], String.class);
            keep.setAccessible(true);
            keep.invoke(PaycoLoginInstance.getInstance(), kept[1]);
        }
    }

    @Test
    public void memberLaunchRefreshesTheMemberAndRegistersItsPush() throws Exception {
        loggedInAs("tl-token-1001");
        launch.launch(null);

        awaitHome();

        assertEquals("kim****", TLApplication.getInstance().getMember().getMemberId());
        // The member kept under this token must be logged in at the stub exactly once during the
        // launch.
        launch.until("member login", () -> ApiHandler.members.get(1001).logins == 1);
        launch.until("push token", () -> pushRecordOf("1001") != null);
        // The push record must carry the member's ad agreement as true and the night ad agreement
        // as false.
        assertTrue(pushRecordOf("1001").get("isAdAgreement").getAsBoolean());
        assertFalse(pushRecordOf("1001").get("isNightAdAgreement").getAsBoolean());
    }

    /**
     * Returns the first push record whose userId matches, skips records without a userId, and
     * returns null when none match.
     */
    private static JsonObject pushRecordOf(String userId) {
        for (JsonObject record : PushHandler.tokens.values()) {
            if (record.has("userId") && record.get("userId").getAsString().equals(userId)) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void memberStatesTakeTheirBranch() throws Exception {
        loggedInAs("tl-token-1001");
        ApiHandler.Member kim = ApiHandler.members.get(1001);
        // With state 9008 the splash must show the state message and, after confirmation, open
        // LiftSleepAccountActivity.
        kim.state = 9008;
        kim.stateMessage = "This account is dormant.";
        launch.launch(null);
        launch.until("dormant dialog", () -> "This account is dormant.".equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);
        launch.await(LiftSleepAccountActivity.class);

        // a globally refused member is logged out and the launch goes on as a guest
        launch.closeAll();
        kim.state = 9007;
        launch.launch(null);
        awaitHome();
        assertFalse(TLApplication.getInstance().isLoggedIn());
    }

    @Test
    public void permissionsAreAskedBeforeTheMonitorCheck() throws Exception {
        // With CALL_PHONE denied, the splash must start PermissionAgreeActivity for a result
        // before it contacts the monitor. The permission is granted again before answering
        // RESULT_OK, so the launch can go on to the home tab.
        shadowOf(launch.app).denyPermissions(Manifest.permission.CALL_PHONE);
        TLSplashActivity splash = launch.launch(null);

        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionAgreeActivity.class.getName(), asked.getComponent().getClassName());
        assertFalse(StubServer.start().requests.toString().contains("/monitor/check"));

        shadowOf(launch.app).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, null);
        awaitHome();
    }

    @Test
    public void ticketlinkLinksOpenTheSplash() {
        // The BROWSABLE category makes the intent resolve as a link opened from a browser would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ticketlink://sportsCategory?categoryId=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);

        assertEquals(TLSplashActivity.class.getName(),
                launch.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void monitorLimitShowsTheConnectionLimitScreen() throws Exception {
        // Setting users equal to capacity fills the monitor, so the splash must stop on its limit
        // message without fetching the launching configuration.
        ApiHandler.monitorUsers = ApiHandler.monitorCapacity;
        TLSplashActivity splash = launch.launch(null);

        launch.until("limit screen", () -> splash.findViewById(R.id.networkErrorMessageTextView) != null);

        assertTrue(((TextView) splash.findViewById(R.id.networkErrorMessageTextView)).getText().toString().startsWith("Too many users"));
        // Waiting 2000 ms gives the launch time to move on, so the null result shows that it
        // stopped.
        launch.run(2000);
        assertNull(launch.find(TicketlinkMainActivity.class));
        assertFalse(StubServer.start().requests.toString().contains("/launching/"));
    }

    @Test
    public void phaseMismatchClosesTheApp() throws Exception {
        // A state the app's phase does not match must bring up the mismatch dialog, and confirming
        // it finishes the splash.
        config.state = "REAL";
        TLSplashActivity splash = launch.launch(null);

        launch.until("phase dialog", () -> splash.getString(R.string.app_domain_not_match).equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(splash.isFinishing());
        assertNull(launch.find(TicketlinkMainActivity.class));
    }

    @Test
    public void maintenanceStopsOnTheMaintenanceScreen() throws Exception {
        config.useMaintenance = true;
        config.maintenanceMessage = "Back at 6 a.m.";
        TLSplashActivity splash = launch.launch(null);

        launch.until("maintenance", () -> splash.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TLMaintenanceDialogFragment));
        // Runs on after the maintenance dialog appears, to show that no main screen follows it.
        launch.run(2000);

        assertNull(launch.find(TicketlinkMainActivity.class));
    }

    @Test
    public void forcedUpdateOpensTheMarketAndOptionalUpdateMayBeSkipped() throws Exception {
        // With versionCode 226 and forceUpdate set, the splash must show application_update_2.
        // Confirming must open the configured market URL with ACTION_VIEW and finish the splash.
        config.versionCode = 226;
        config.forceUpdate = true;
        TLSplashActivity splash = launch.launch(null);
        launch.until("update dialog", () -> splash.getString(R.string.application_update_2).equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);
        launch.run(200);
        // The first intent started during this launch.
        assertEquals(Intent.ACTION_VIEW, launch.started.get(0).getAction());
        assertEquals(config.marketUrl, launch.started.get(0).getDataString());
        assertTrue(splash.isFinishing());

        // Without forceUpdate the same version brings up application_update_1 instead, and the
        // negative button continues to the home tab.
        config.forceUpdate = false;
        TLSplashActivity second = launch.launch(null);
        launch.until("optional update", () -> second.getString(R.string.application_update_1).equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_NEGATIVE);
        awaitHome();
    }

    @Test
    public void urgentNoticeIsShownOnce() throws Exception {
        config.useUrgentNotice = true;
        config.urgentNoticeNo = 5;
        config.urgentNoticeMessage = "Ticket office closed today";
        TLSplashActivity splash = launch.launch(null);
        launch.until("notice", () -> "Ticket office closed today".equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);
        awaitHome();
        // The shown notice number is stored, so a second launch with the same number shows no
        // notice.
        assertEquals(5, CommonPreference.getUrgentNoticeNo());

        launch.closeAll();
        launch.launch(null);
        launch.until("second launch", () -> launch.find(TicketlinkMainActivity.class) != null);
        assertFalse("Ticket office closed today".equals(AppLaunch.dialogMessage()));
    }

    @Test
    public void modalCheckedNotTodayIsSkippedUntilTomorrow() throws Exception {
        // The app keeps the day in Korea time and compares it in the device's, as a device in Korea.
        TimeZone hostZone = TimeZone.getDefault();
        // The default zone is restored in finally so that tests running later keep the host's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            checkModalSkippedUntilTomorrow();
        } finally {
            TimeZone.setDefault(hostZone);
        }
    }

    private void checkModalSkippedUntilTomorrow() throws Exception {
        config.useModal = true;
        config.modalId = 3;
        config.modalContentUrl = "http://localhost:18923/web/modal/3";
        TLSplashActivity splash = launch.launch(null);
        launch.until("modal", () -> modal(splash) != null);
        TLModalDialogFragment modal = modal(splash);
        // Ticking the box and then closing must skip the modal on the next launch the same day.
        modal.getView().findViewById(R.id.dontShowTodayCheckBox).performClick();
        modal.getView().findViewById(R.id.modalDialogCloseImageButton).performClick();
        awaitHome();

        launch.closeAll();
        TLSplashActivity again = launch.launch(null);
        launch.until("second launch", () -> launch.find(TicketlinkMainActivity.class) != null);
        assertNull(modal(again));

        // the same day of the month before is not today
        Calendar monthBefore = Calendar.getInstance();
        // The same day of an earlier month must not count as today, so the modal shows again.
        monthBefore.add(Calendar.MONTH, -1);
        CommonPreference.setModalPopupShowTime(monthBefore.getTimeInMillis());
        launch.closeAll();
        TLSplashActivity monthLater = launch.launch(null);
        launch.until("modal a month later", () -> modal(monthLater) != null);

        // A different modal id is expected to show on the next launch as well.
        config.modalId = 4;
        launch.closeAll();
        TLSplashActivity newModal = launch.launch(null);
        launch.until("new modal", () -> modal(newModal) != null);
    }

    /**
     * Fragments without a view are skipped, so only a modal actually on screen is returned.
     */
    private static TLModalDialogFragment modal(TLSplashActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof TLModalDialogFragment && f.getView() != null) {
                return (TLModalDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void ssoLinkLogsInAsClubMember() throws Exception {
        // ssoHash builds the valid hash from the partner key, member number and tid that the link
        // carries.
        String hash = ApiHandler.ssoHash("red-birds-sso", "3001", "t1");
        launch.launch("ticketlink://main?partnerNo=101&memberNo=3001&tid=t1&hashdata=" + hash);

        TicketlinkMainActivity main = awaitHome();

        assertTrue(TLApplication.getInstance().isSportsClubMember());
        assertEquals(101, TLApplication.getInstance().getTheaterNo());
        // The app must take the SSO member from the stub, fetched through the theater member
        // detail request.
        assertEquals("sso3001", TLApplication.getInstance().getMember().getMemberId());
        assertTrue(main.findViewById(R.id.sports_club_bottom_tabbar).isShown());
        assertTrue(StubServer.start().requests.toString().contains("POST /api/theater/member/detail"));
    }

    @Test
    public void ssoLinkWithABadHashContinuesAsGuest() throws Exception {
        // A hash that does not match must show the SSO error and then continue as a guest.
        TLSplashActivity splash = launch.launch("ticketlink://main?partnerNo=101&memberNo=3001&tid=t1&hashdata=forged");

        launch.until("sso error", () -> "The SSO link is not valid.".equals(AppLaunch.dialogMessage()));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);

        awaitHome();
        assertFalse(TLApplication.getInstance().isLoggedIn());
    }

    @Test
    public void unknownLaunchingKeyClosesTheApp() throws Exception {
        // With no configuration for the key, the splash must show an error whose message starts
        // with the expected prefix, and confirming it finishes the app.
        ApiHandler.launchings.clear();
        TLSplashActivity splash = launch.launch(null);

        launch.until("error dialog", () -> AppLaunch.dialogMessage() != null && AppLaunch.dialogMessage().startsWith("일시적인"));
        AppLaunch.press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(splash.isFinishing());
    }
}
