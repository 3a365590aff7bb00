/*
 * Checks the router that turns a link from an in-app page into a started screen. It drives the
 * router from a bare Robolectric activity and reads back the intent it starts. Each test calls
 * launch, which hands one link to InternalSchemeManager.launchTargetActivity and pops the next
 * started intent from the shadow of webScreen, so a test sees what that one call started, or null
 * when nothing was started. The table test compares the target class and, for some rows, the end
 * of the targetUrl extra. Other tests cover links that leave the app, one that only stores a
 * setting, links that start nothing, and one that switches the main screen's tab.
 */
package kr.co.veldarix.cne.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.AppLaunch;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.drtour.TourListWebviewActivity;
import kr.co.veldarix.cne.front.drtour.TourProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.esports.ESportsWebviewActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.helpcenter.HelpCenterWebviewActivity;
import kr.co.veldarix.cne.front.linkon.LinkonActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.linkon.MultiBridgeActivity;
import kr.co.veldarix.cne.front.main.SportsTeamProductWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailWebviewActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationWebviewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanExhibitionWebviewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanningWebviewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.sports.event.SportsEventBridgeActivity;


/**
 * ticketlink:// links a WebView hands to the router: each host reaches its screen, the ones that
 * load a page with its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalSchemeManagerTest {

    /**
     * A plain Activity, built fresh for each test, serves as the context the router starts screens
     * from, so its shadow records every intent the router sends.
     */
    private Activity webScreen;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it is a live context
        // before the first link is routed.
        webScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Routes one link and returns the intent it started, or null when the router started nothing.
     * getNextStartedActivity removes the intent it returns, so consecutive calls in one test never
     * see each other's intents.
     */
    private Intent launch(String link) {
        InternalSchemeManager.launchTargetActivity(webScreen, link);
        return shadowOf(webScreen).getNextStartedActivity();
    }

    /**
     * Rows with and without a query show the same host picking different pages: coupon with
     * couponId=3 goes to /coupon/detail/3, while bare coupon goes to /coupon/main. The linkon rows
     * reach three different activities. Both eSports and esports are routed, so the host match
     * does not depend on that letter case.
     */
    @Test
    public void eachHostOpensItsScreen() {
        // link, screen, end of the page URL it loads (null: the screen builds it itself)
        Object[][] cases = {
                {"https://example.org/page", CommonStaticWebViewActivity.class, "https://example.org/page"},
                {"ticketlink://product?productId=5&tab=2", ProductDetailWebviewActivity.class, null},
                {"ticketlink://smartTicketDetail?reserveNo=3", SmartTicketDetailWebViewActivity.class, null},
                {"ticketlink://sportsClubGameList?categoryId=1&teamId=2", SportsTeamProductWebviewActivity.class, null},
                {"ticketlink://sportsEvent?eventId=4", SportsEventBridgeActivity.class, null},
                {"ticketlink://clubProductList?clubId=2&subCategory=1", SportsTeamProductWebviewActivity.class, null},
                {"ticketlink://linkon?productId=7", LinkonDetailWebviewActivity.class, null},
                {"ticketlink://linkon?bridgeId=9", MultiBridgeActivity.class, "/bridge/9"},
                {"ticketlink://linkon", LinkonActivity.class, "/linkon/main"},
                {"ticketlink://eSports?tabId=lol", ESportsWebviewActivity.class, "/esports/main?tabId=lol"},
                {"ticketlink://esports", ESportsWebviewActivity.class, "/esports/main"},
                {"ticketlink://coupon?couponId=3", CouponActivity.class, "/coupon/detail/3"},
                {"ticketlink://coupon", CouponActivity.class, "/coupon/main"},
                {"ticketlink://planExhibition?tabId=spring", PlanExhibitionWebviewActivity.class, "/plan/spring"},
                {"ticketlink://planExhibition", PlanExhibitionWebviewActivity.class, "/plan"},
                {"ticketlink://eventDetail?eventId=8", EventActivity.class, "/event/detail/8"},
                {"ticketlink://eventDetail", EventActivity.class, "/event/main"},
                {"ticketlink://notice?noticeId=9", CommonStaticWebViewActivity.class, "/help/notice/9"},
                {"ticketlink://help", HelpCenterWebviewActivity.class, "/help"},
                {"ticketlink://inquiryOneOnOne", CommonStaticWebViewActivity.class, null},
                {"ticketlink://inquiryHistory", CommonStaticWebViewActivity.class, null},
                {"ticketlink://planning?planningEventId=4", PlanningWebviewActivity.class, "/planning-event/4"},
                {"ticketlink://deviceAuth", DeviceAuthWebViewActivity.class, "/my/device/auth"},
                {"ticketlink://captcha", CommonStaticWebViewActivity.class, null},
                {"ticketlink://reserve?scheduleId=31", ReservationActivity.class, null},
                {"ticketlink://reserveDetail?reserveNo=1", MyPageReservationDetailWebviewActivity.class, null},
                {"ticketlink://waitingReservation", MyPageWaitingReservationWebviewActivity.class, "/my/activity/waiting/list"},
                {"ticketlink://mobileEntrance", MobileEntranceCardActivity.class, "/mobile/season-card"},
                {"ticketlink://openSourceLicense", CommonStaticWebViewActivity.class, null},
                {"ticketlink://termUseAgreement", CommonStaticWebViewActivity.class, null},
                {"ticketlink://termPersonalInfomation", CommonStaticWebViewActivity.class, null},
                {"ticketlink://termYouth", CommonStaticWebViewActivity.class, null},
                {"ticketlink://termBusinessInfomation", CommonStaticWebViewActivity.class, null},
                {"ticketlink://tourProductList?url=http://localhost:18923/tour/list", TourListWebviewActivity.class, "http://localhost:18923/tour/list"},
                {"ticketlink://tourProductDetail?url=http://localhost:18923/tour/1", TourProductDetailWebviewActivity.class, "http://localhost:18923/tour/1"},
                {"ticketlink://tourReserveList", TourListWebviewActivity.class, "/mypage/my_reserve/MM00001.asp"},
        };

        // All rows share one webScreen; since launch pops each intent it returns, a row never
        // reads the intent of the row before it.
        for (Object[] c : cases) {
            String link = (String) c[0];
            Intent intent = launch(link);
            // Class names are compared because the started intent holds only a component, not a
            // Class object. The link is the assertion message, so a failing row names itself.
            assertEquals(link, ((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            // A null third column skips the URL check, since those screens are given IDs or other
            // extras rather than a ready targetUrl.
            if (c[2] != null) {
                String url = intent.getStringExtra("targetUrl");
                // endsWith, not equals, so whatever the router puts before the path does not
                // matter. For example, coupon?couponId=3 must give a targetUrl ending in
                // /coupon/detail/3. The first row and the two tour rows expect the given URL to
                // come through whole.
                assertTrue(link + " -> " + url, url.endsWith((String) c[2]));
            }
        }
    }

    /**
     * Links that leave the app are checked through the started intent's data string, not its
     * component.
     */
    @Test
    public void externalLinkAndMissingAppsGoOutside() {
        // The url query parameter becomes the data of the started intent unchanged.
        assertEquals("https://example.org/x", launch("ticketlink://externalLink?url=https://example.org/x").getDataString());
        // neither KakaoTalk nor Band is installed: their store pages open
        assertEquals("market://details?id=com.kakao.talk", launch("ticketlink://kakaoshare?title=t&imgurl=i&pclink=p&mobilelink=m").getDataString());
        // With neither sharing app installed in the test environment, both share hosts fall back
        // to a market link for that app's package, so their other parameters do not affect what
        // starts.
        assertEquals("market://details?id=com.nhn.android.band", launch("ticketlink://bandshare?route=r&text=t").getDataString());
    }

    @Test
    public void homeTypeIsStored() {
        // homeType starts nothing, so launch returns null. Its type parameter is written into the
        // application object, which getHomeType reads back.
        assertNull(launch("ticketlink://homeType?type=SPORTS"));
        assertEquals("SPORTS", TLApplication.getInstance().getHomeType());
    }

    @Test
    public void linksWithoutTheirParametersOrOtherSchemesOpenNothing() {
        // Each link lacks what its host needs. One has a scheme other than ticketlink. Others are
        // missing a required parameter: reserve without scheduleId, tourProductList without url,
        // sportsEvent without eventId, reserveDetail without reserveNo, and clubProductList with
        // clubId but no subCategory (the table row with both succeeds). The last has a host the
        // router does not know.
        String[] links = {"mailto:help@example.org", "ticketlink://reserve", "ticketlink://tourProductList",
                "ticketlink://sportsEvent", "ticketlink://clubProductList?clubId=2", "ticketlink://reserveDetail", "ticketlink://unknownHost"};
        for (String link : links) {
            // null means the router returned without starting anything from webScreen.
            assertNull(link, launch(link));
        }
    }

    @Test
    public void tourCategoryOpensTheTourHomeOnTheMainScreen() throws Exception {
        // Uses a full app launch rather than webScreen, because tourCategory acts on the running
        // main screen's fragments instead of starting an activity.
        AppLaunch launch = new AppLaunch();
        TicketlinkMainActivity main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        // Waits until fragmentHolder holds its first fragment, so the main screen is ready before
        // the link is routed.
        launch.until("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null);
        InternalSchemeManager.launchTargetActivity(main, "ticketlink://tourCategory");

        // until keeps stepping the looper. executePendingTransactions applies any queued fragment
        // swap at once, and the wait ends when the fragment in the holder carries launchType
        // DRTOUR in its arguments.
        launch.until("tour home", () -> {
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
            return tab != null && tab.getArguments() != null && "DRTOUR".equals(tab.getArguments().getString("launchType"));
        });
    }
}
