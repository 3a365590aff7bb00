/*
 * Robolectric tests that open the main activity, switch its bottom tab, and check which fragment
 * sits in the fragmentHolder container and which URL that fragment's WebView was last asked to
 * load. A tab is switched either by selecting a BottomNavigationView item or by calling
 * moveFragmentWithLaunchType with a tab type and a launch type. setUp blocks until the home tab is
 * in place, so every test starts from home. currentTab flushes pending fragment transactions
 * before each lookup.
 */
package kr.co.veldarix.cne.front.main.coexfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.front.AppLaunch;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;

/**
 * The search, ticket and MY tabs of the main screen: each loads its page, MY honours the launch
 * type, and their links go through the router.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarFragmentsTest {

    private AppLaunch launch;
    private TicketlinkMainActivity main;

    @Before
    public void setUp() throws Exception {
        launch = new AppLaunch();
        main = launch.open(new Intent(launch.app, TicketlinkMainActivity.class));
        // AppLaunch.until polls the condition, so each test begins only after the home fragment
        // has been committed into the container.
        launch.until("home", () -> currentTab() instanceof TabBarHomeFragment);
    }

    /**
     * The transaction a tab switch commits is not applied at once; without
     * executePendingTransactions, findFragmentById could still return the previous tab.
     */
    private Fragment currentTab() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /**
     * Reads the URL last passed to the WebView through Robolectric's shadow, which is the
     * requested address and not a rendered page. getView() is null until the fragment has created
     * its view.
     */
    private static String loadedUrl(Fragment tab, int webViewId) {
        WebView webView = tab.getView().findViewById(webViewId);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void searchTabLoadsSearchAndRoutesItsLinks() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_tabbar)).setSelectedItemId(R.id.tab_menu_search);
        Fragment tab = currentTab();
        assertTrue(tab instanceof TabBarSearchFragment);
        assertTrue(loadedUrl(tab, R.id.searchWebview).endsWith("/search"));

        WebView webView = tab.getView().findViewById(R.id.searchWebview);
        // Calls the fragment's WebViewClient directly with a custom-scheme link, as a tap inside
        // the page would, so the routing decision runs without any real navigation.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ticketlink://eventDetail?eventId=3");
        // getNextStartedActivity returns null when nothing was started, so a link the router
        // ignores fails at the next line with a NullPointerException.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void smartTicketMovesToTheTicketTab() {
        main.moveFragmentWithLaunchType(CATEGORY.TABBAR_TYPE.SMART_TICKET.getType(), CATEGORY.TYPE.SMART_TICKET.getType());
        Fragment tab = currentTab();
        assertTrue(tab instanceof TabBarTicketFragment);
        assertTrue(loadedUrl(tab, R.id.ticketWebview).endsWith("/ticket"));
    }

    @Test
    public void myTabOpensMyPageOrTheBookingList() {
        main.moveFragmentWithLaunchType(CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.MY_PAGE.getType());
        assertTrue(loadedUrl(currentTab(), R.id.myWebview).endsWith("/my"));

        // This second call runs while MY is already showing, and it still has to change the loaded
        // path from /my to /my/reserve, so the launch type counts even without a tab change.
        main.moveFragmentWithLaunchType(CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.BOOKING_LIST.getType());
        Fragment tab = currentTab();
        assertTrue(tab instanceof TabBarMyFragment);
        assertTrue(loadedUrl(tab, R.id.myWebview).endsWith("/my/reserve"));
    }
}
