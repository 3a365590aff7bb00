/*
 * Launches the main activity through AppLaunch and follows its asynchronous start-up with until
 * and await. The flows covered are the flash banner, the tabs, the log collector, withdrawal and
 * logout, club membership, the device guard report, a launcher deep link and a notification click.
 * Tests set shared state before opening the activity, in the static handler tables and in
 * TLApplication. They then read what the app sent back from LogCollectorHandler, PushHandler and
 * the server request log. The current tab is whatever fragment sits in fragmentHolder.
 */
package kr.co.veldarix.cne.front.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.notification.CynoVioNotification;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.AppGuardDetector;
import kr.co.veldarix.cne.front.AppLaunch;
import kr.co.veldarix.cne.front.RootingDetectActivity;
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarCategoryFragment;
import kr.co.veldarix.cne.front.main.coexfragment.TabBarHomeFragment;
import kr.co.veldarix.cne.model.ResponseBase;
import kr.co.veldarix.cne.util.ToastLogUtils;
import stubserver.ApiHandler;
import stubserver.LogCollectorHandler;
import stubserver.PushHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketlinkMainActivityTest {
    private AppLaunch launch;

    @Before
    public void setUp() throws Exception {
        // A fresh AppLaunch per test gives each test its own launch helper and application handle.
        launch = new AppLaunch();
    }

    private static Fragment tab(TicketlinkMainActivity main) {
        // This returns null before the first tab is committed, so an instanceof check on it simply
        // stays false until the tab appears.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /**
     * This assumes the tab's view has been created; the callers wait for the tab type first.
     */
    private static String loaded(Fragment tab, int webViewId) {
        return shadowOf((WebView) tab.getView().findViewById(webViewId)).getLastLoadedUrl();
    }

    private static Dialog banner() {
        // Among all dialogs ever shown, only one still showing and containing the flash image
        // counts. The method returns null otherwise, which keeps until polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.main_flash_img) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void flashBannerShowsBeforeTheHomeTab() throws Exception {
        // A banner with an image, a notice link and the value CURRENT. Clicking the image must
        // open the notice screen before the home tab is reached.
        ApiHandler.banner = new ApiHandler.Banner("http://localhost:18923/img/banner.png", "ticketlink://notice?noticeId=3", "CURRENT");
        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));

        launch.until("banner", () -> banner() != null);
        Dialog banner = banner();
        banner.findViewById(R.id.main_flash_img).performClick();
        launch.await(CommonStaticWebViewActivity.class);

        launch.until("home after the banner", () -> tab(main) instanceof TabBarHomeFragment);
        // Reaching the home tab after the click must also have dismissed the banner.
        assertFalse(banner.isShowing());
    }

    @Test
    public void launchSetsUpLogAndCrashWithTheAppVersion() throws Exception {
        // Launching with no deep link lands on the main activity.
        launch.launch(null);
        TicketlinkMainActivity main = launch.await(TicketlinkMainActivity.class);
        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);

        // Reports an API error for a search URL. The collected log event must carry the app's
        // version and the project name configured for log collection.
        ToastLogUtils.sendApiErrorMessageToLNC("http://localhost:18923/api/search/product", new ResponseBase(1000, "search failed"));

        launch.until("api error log", () -> apiErrorLog() != null);
        assertEquals("3.6.9", apiErrorLog().get("projectVersion").getAsString());
        assertEquals("tl-lnc-appkey", apiErrorLog().get("projectName").getAsString());
    }

    /**
     * Finds the first collected event whose body has both the API_ERROR marker and the reported
     * message. It returns null until that event arrives, which is what the until loop waits on.
     */
    private static JsonObject apiErrorLog() {
        return LogCollectorHandler.events.stream()
                .filter(e -> e.get("body").getAsString().contains("[API_ERROR]") && e.get("body").getAsString().contains("search failed")).findFirst().orElse(null);
    }

    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);

        ((BottomNavigationView) main.findViewById(R.id.bottom_tabbar)).setSelectedItemId(R.id.tab_menu_category);
        launch.until("category", () -> tab(main) instanceof TabBarCategoryFragment);

        // The category tab loads the base web URL plus the category path.
        assertEquals(main.getString(R.string.url_webview) + "/category", loaded(tab(main), R.id.categoryWebview));
    }

    @Test
    public void withdrawalEndsLoggedOutOnTheHomeTab() throws Exception {
        // The member logged in here is the one whose push registration carries userId 1001,
        // checked at the end.
        ScreensTestSupport.logIn("tluser");
        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);
        ((BottomNavigationView) main.findViewById(R.id.bottom_tabbar)).setSelectedItemId(R.id.tab_menu_category);
        launch.until("category", () -> tab(main) instanceof TabBarCategoryFragment);

        InternalSchemeManager.launchTargetActivity(main, "ticketlink://withDrawal");
        // The withdrawal link starts its screen for a result. Feeding back RESULT_OK plays out a
        // finished withdrawal.
        ShadowActivity.IntentForResult withdrawal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2001, withdrawal.requestCode);
        shadowOf(main).receiveResult(withdrawal.intent, Activity.RESULT_OK, null);

        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);
        // the logout answer comes after the home tab shows
        launch.until("logged out", () -> !TLApplication.getInstance().isLoggedIn());
        // Done once no push token registration still names userId 1001.
        launch.until("guest push", () -> PushHandler.tokens.values().stream().noneMatch(t -> t.has("userId") && t.get("userId").getAsString().equals("1001")));
    }

    @Test
    public void clubMemberGetsTheClubBarAndItsHomeWithoutBanner() throws Exception {
        // A banner is configured with an empty link and the value NEW, yet a club member must
        // never request it.
        ApiHandler.banner = new ApiHandler.Banner("http://localhost:18923/img/banner.png", "", "NEW");
        // The theater token, the club flag and the theater number are set before the activity
        // opens, so it starts in the club layout.
        TLApplication.getInstance().setTheaterAccessToken("club-token");
        TLApplication.getInstance().setSportsClubMember();
        TLApplication.getInstance().setTheaterNo(101);

        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);

        assertTrue(main.findViewById(R.id.sports_club_bottom_tabbar).isShown());
        assertFalse(main.findViewById(R.id.bottom_tabbar).isShown());
        // The club home loads the facility reservation URL with theater number 101 at the end of
        // its path.
        assertEquals(main.getString(R.string.facility_reservation_webview) + "/sports/0/101", loaded(tab(main), R.id.homeWebview));
        // The server's request log must not contain a flash banner request for this session.
        assertFalse(StubServer.start().requests.toString().contains("/main/flash/banner"));
    }

    @Test
    public void rootedDeviceReportClosesTheAppThroughTheRootingScreen() throws Exception {
        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        launch.until("home", () -> tab(main) instanceof TabBarHomeFragment);

        // the device guard reports a rooted device (type 2, data 300)
        AppGuardDetector.appGuardCallback(Base64.encodeToString("{\"info\":{\"type\":2,\"data\":\"300\"}}".getBytes(), 0));

        // The report must lead to RootingDetectActivity, carrying the rooted-device message that
        // closes the app.
        RootingDetectActivity rooting = launch.await(RootingDetectActivity.class);
        assertEquals(main.getString(R.string.error_rooting_device), rooting.getIntent().getStringExtra("message"));
    }

    @Test
    public void deepLinkFromTheLauncherOpensItsScreen() throws Exception {
        // The deep link goes through the launcher path, and its productId reaches the detail
        // screen as the string "501".
        launch.launch("ticketlink://product?productId=501");

        ProductDetailWebviewActivity product = launch.await(ProductDetailWebviewActivity.class);

        assertEquals("501", product.getIntent().getStringExtra("productId"));
    }

    @Test
    public void pushClickMarksThePushReadAndOpensItsLink() throws Exception {
        // The click action wraps push id 77 and the notice link. Posting it must produce a system
        // notification.
        CynoVioNotification.notify(launch.app, new CynoVioPushMessage(Collections.singletonMap("click_action",
                "ticketlink://pushClick?push_id=77&url=ticketlink://notice?noticeId=3")));
        NotificationManager manager = (NotificationManager) launch.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        // Opening the notification's saved content intent plays out a tap on it.
        launch.open(shadowOf(notification.contentIntent).getSavedIntent());

        launch.await(CommonStaticWebViewActivity.class);
        // The handler marks push 77 once the app reports it read, and the request log must show
        // the POST to its read endpoint.
        launch.until("push read", () -> ApiHandler.pushes.get(77));
        assertTrue(StubServer.start().requests.toString().contains("POST /api/push/77/read"));
    }
}
