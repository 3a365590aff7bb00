/*
 * Drives each WebView screen under Robolectric after a member has logged in, and checks the page
 * it loads, the cookies or headers it carries, and where each link handed to its page leads. Every
 * test builds its screen through start and reads the loaded URL and headers from the WebView's
 * shadow. It then pushes a link through ScreensTestSupport.navigate and inspects the next activity
 * the screen started. setUp runs before each test, so the login state and the token field exist
 * before any screen starts. cookies reads the shared CookieManager for the web base.
 */
package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailWebviewActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanningWebviewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.smartticket.SmartTicketReceiveWebViewActivity;
import kr.co.veldarix.cne.front.sports.event.SportsEventBridgeActivity;
import stubserver.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WebView screens load their page with the member's cookies and route the links it sends. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Base of every page URL the screens are expected to load, and the address whose cookies are
     * read; expected URLs are built by appending paths to it, so the host and port must change
     * here for all of them to keep matching.
     */
    private static final String WEB = "http://localhost:18923/web";

    /**
     * Access token returned by the login in setUp; tests compare it with the accessToken header a
     * screen sends with its page.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The support setup runs first so the login that follows happens on the fresh state it
        // prepares.
        ScreensTestSupport.setUp();
        token = ScreensTestSupport.logIn(LoginHandler.MEMBER);
    }

    /**
     * Builds the activity from the given intent and drives it through setup, so the lifecycle has
     * reached resume and the first page load has happened before any assertion runs.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * CookieManager returns null when no cookie is held for the address, so a contains check on
     * the result throws instead of failing an assertion.
     */
    private static String cookies() {
        return CookieManager.getInstance().getCookie(WEB);
    }

    @Test
    public void linkonDetailOpensTheReservationOfItsSchedule() {
        LinkonDetailWebviewActivity activity = start(LinkonDetailWebviewActivity.class,
                LinkonDetailWebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "501"));
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(WEB + "/linkon/product/501", shadowOf(webView).getLastLoadedUrl());
        // The session cookie must already be set when the page is loaded, since the page gets the
        // login state from it.
        assertTrue(cookies().contains("TKLINK_SES"));

        // The reservation is not started at once after the link, so waitUntil polls for a queued
        // intent; reading it straight away could find nothing.
        ScreensTestSupport.navigate(webView, "ticketlink://openReservation?productId=501&scheduleId=5011");
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        // The scheduleId 5011 from the link, not the productId 501, becomes the integer extra; the
        // default -1 would mean the extra is missing.
        assertEquals(5011, next.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));
    }

    @Test
    public void linkonFanClubPageCarriesTheProductId() {
        LinkonDetailWebviewActivity activity = start(LinkonDetailWebviewActivity.class,
                LinkonDetailWebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "501"));
        WebView webView = activity.findViewById(R.id.webview);

        // The fanClubNo 3 in the link does not reach the loaded URL; the fan club page is loaded
        // with the productId 501 the screen was started with.
        ScreensTestSupport.navigate(webView, "ticketlink://fanClub?fanClubNo=3");

        assertEquals(WEB + "/member/fanclub/auth?productId=501", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void planningPageLoadsAndAsksForLogin() {
        PlanningWebviewActivity activity = start(PlanningWebviewActivity.class,
                PlanningWebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "77"));
        WebView webView = activity.findViewById(R.id.planning_webview);
        assertEquals(WEB + "/planning-event/77", shadowOf(webView).getLastLoadedUrl());
        // The member cookie is compared in its encoded form as stored, so the expected text must
        // stay encoded.
        assertTrue(cookies().contains("TKLINK=%7B%22memberNo%22%3A%221001%22"));

        ScreensTestSupport.navigate(webView, "ticketlink://login");
        // Read directly without waitUntil; the login is started for a result with request code
        // 9001, the same code LoginTypeActivityTest expects.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9001, next.requestCode);
    }

    @Test
    public void sportsEventBridgeChecksTheScheduleThenOpensTheReservation() {
        SportsEventBridgeActivity activity = start(SportsEventBridgeActivity.class,
                SportsEventBridgeActivity.newIntent(RuntimeEnvironment.getApplication(), 9));
        WebView webView = activity.findViewById(R.id.sports_bridge_webview);
        assertEquals(WEB + "/sports/event/9", shadowOf(webView).getLastLoadedUrl());

        // Same link form as in the linkon test, but this screen marks the reservation with the
        // SPORTS type extra.
        ScreensTestSupport.navigate(webView, "ticketlink://openReservation?productId=501&scheduleId=5012");
        ScreensTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SPORTS", next.getStringExtra(ReservationActivity.EXTRA_RESERVATION_TYPE));
    }

    @Test
    public void reservationDetailOpensTheSmartTicket() {
        MyPageReservationDetailWebviewActivity activity = start(MyPageReservationDetailWebviewActivity.class,
                MyPageReservationDetailWebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "123"));
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(WEB + "/my/reserve/123", shadowOf(webView).getLastLoadedUrl());
        // On this screen the token goes as an accessToken request header of the page load.
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("accessToken"));

        ScreensTestSupport.navigate(webView, "ticketlink://smartTicketDetail?reserveNo=123&index=2");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartTicketDetailWebViewActivity.class.getName(), next.getComponent().getClassName());

        // Starts the ticket screen from the exact intent the detail screen produced, so reserveNo
        // 123 and index 2 must survive in its extras to give the detail URL ending in ?index=2.
        SmartTicketDetailWebViewActivity ticket = start(SmartTicketDetailWebViewActivity.class, next);
        WebView ticketView = ticket.findViewById(R.id.webview);
        assertEquals(WEB + "/my/smart-ticket/detail/123?index=2", shadowOf(ticketView).getLastLoadedUrl());
        assertTrue(cookies().contains("TKLINK_SES"));
    }

    @Test
    public void smartTicketReceiveSendsIdentityCheckToVerification() {
        SmartTicketReceiveWebViewActivity activity = start(SmartTicketReceiveWebViewActivity.class,
                SmartTicketReceiveWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), 5, 6));
        WebView webView = activity.findViewById(R.id.webview);
        // The two ints 5 and 6 given to newIntent appear in order as ticketNo and presentId.
        assertEquals(WEB + "/my/smart-ticket/receive?ticketNo=5&presentId=6", shadowOf(webView).getLastLoadedUrl());

        ScreensTestSupport.navigate(webView, "ticketlink://certificationIdentity");
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthAdultActivity.class.getName(), next.intent.getComponent().getClassName());
        // The identity check opens the adult verification screen, told apart by the IDENTITY value
        // of its TYPE extra.
        assertEquals("IDENTITY", next.intent.getStringExtra("TYPE"));
    }

    /** The phone's contacts, as the system picker hands one back. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, selection and order, and returns one row laid out for the caller's
            // projection; the row holds two values, so addRow accepts only a two-column
            // projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Lee Jiwoo", "010-2345-6789"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void smartTicketReceiveHandsThePickedContactToThePage() {
        // The permission and the provider under the contacts authority are set up before the
        // screen starts, so the contact lookup after the pick is answered by Contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SmartTicketReceiveWebViewActivity activity = start(SmartTicketReceiveWebViewActivity.class,
                SmartTicketReceiveWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), 5, 6));
        WebView webView = activity.findViewById(R.id.webview);

        ScreensTestSupport.navigate(webView, "ticketlink://contact");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // Answers the picker with the phone data URI of row 1; Contacts ignores the id and returns
        // its single row.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));

        // The picked name and number reach the page as a javascript: URL loaded into the WebView,
        // passing both to callbackUpdateContactInfo as quoted strings.
        assertEquals("javascript:callbackUpdateContactInfo(\"Lee Jiwoo\", \"010-2345-6789\");", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void commonStaticPageShowsItsTitleAndOpensOutsideLinksInACustomTab() {
        // The factory chooses both the inquiry page and the title the toolbar shows.
        CommonStaticWebViewActivity<?> activity = start(CommonStaticWebViewActivity.class,
                CommonStaticWebViewActivity.forInquiryOneOnOne(RuntimeEnvironment.getApplication()));
        WebView webView = activity.findViewById(R.id.commonStaticWebView);
        assertEquals(WEB + "/cs/app/inquiry", shadowOf(webView).getLastLoadedUrl());
        // The toolbar title is checked against the same string resource that names the inquiry
        // page.
        assertEquals(activity.getString(R.string.inquiry_one_on_one),
                ((android.widget.TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // A link to a page outside the app's site leaves the WebView and is started as an
        // ACTION_VIEW intent carrying the same URI.
        ScreensTestSupport.navigate(webView, "https://www.example.org/faq");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://www.example.org/faq"), next.getData());
    }

    @Test
    public void videoPlayerPlaysTheGivenUri() {
        // VideoViewActivity takes its source from the plain uri string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("uri", "http://localhost:18923/media/trailer.mp4");
        VideoViewActivity activity = start(VideoViewActivity.class, intent);
        VideoView videoView = activity.findViewById(R.id.videoview);
        // The video URI is compared as the exact string given, so it must reach the VideoView
        // unchanged.
        assertEquals("http://localhost:18923/media/trailer.mp4", shadowOf(videoView).getVideoURIString());
    }
}
