/*
 * Robolectric tests for SearchableActivity started as the system search target, run against a
 * local stub server whose canned results set the counts and ids checked here. Each test builds the
 * screen from a search intent and then polls until the asynchronous load reaches the adapter.
 * Paging is driven by faking the end of a scroll: the helper lays the list out at its last row and
 * calls the activity's scroll listener directly, and that loads the next page. The tests also
 * cover the sort spinner, the notice for an empty result and a failing search server.
 */
package kr.co.veldarix.cne.front.search;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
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
import kr.co.veldarix.cne.front.ScreensTestSupport;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.SearchProduct;
import stubserver.LoginHandler;
import stubserver.OthersHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search as the system search intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.setUp();
        // OthersHandler holds static switches such as searchDown, which one test below sets, so
        // they are reset before every test.
        OthersHandler.reset();
    }

    private static SearchableActivity search(String query) {
        // ACTION_SEARCH with the query in SearchManager.QUERY is the form in which the system
        // hands a query to a searchable activity.
        Intent intent = SearchableActivity.newIntent(RuntimeEnvironment.getApplication())
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // setup() runs the lifecycle through resume, so the search request is already under way
        // when this returns.
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    }

    private static int rows(SearchableActivity activity) {
        // The adapter stays null until the first results arrive, so polling counts zero instead of
        // throwing.
        return activity.searchAdapter == null ? 0 : activity.searchAdapter.getItemCount();
    }

    /** The list comes to rest on its last row, as after a fling to the end. */
    private static void scrollToEnd(SearchableActivity activity) {
        RecyclerView list = activity.findViewById(R.id.searchResultRecyclerView);
        // scrollToPosition only records the target. Nothing moves until the list is measured and
        // laid out, which is done by hand here with a fixed 1080 by 1920 viewport.
        list.scrollToPosition(rows(activity) - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Calling the activity's own listener with the idle state stands in for the scroll
        // settling, and its end-of-list check then sees the laid-out last row.
        activity.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void searchListsMatchesPageByPageAndReservesTheChosenProduct() throws Exception {
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
        SearchableActivity activity = search("musical");
        // page 1: ten products and the live one; 25 matches in all
        ScreensTestSupport.waitUntil(() -> rows(activity) == 11);
        assertEquals(11, rows(activity));
        TextView count = activity.findViewById(R.id.searchCountTextView);
        assertEquals("25 results", count.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchOptionView).getVisibility());

        // Paging trace: page one gives 11 rows, page two adds ten for 21, and page three adds the
        // last five of the 25 matches. After that getNextPage reports 0.
        scrollToEnd(activity);
        ScreensTestSupport.waitUntil(() -> rows(activity) == 21);
        scrollToEnd(activity);
        ScreensTestSupport.waitUntil(() -> rows(activity) == 25);
        assertEquals(25, rows(activity));
        assertEquals(0, activity.presenter.getNextPage());

        // newest first: the first row is the highest product id
        SearchProduct first = activity.searchAdapter.getDataProvider().get(0);
        assertEquals(623, first.getProductId());
        // The click listener is called directly with the position and item, as a tap on that row
        // would.
        activity.itemClickListener.onSearchItemClick(0, first);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(623, next.getIntExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, -1));
        // its Reserve passes the reserve check
        Intent reservation = ScreensTestSupport.reserve(next);
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        assertEquals(623, reservation.getIntExtra(ReservationActivity.EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1));

        // Position 10 is the live row of page one. It opens LinkonDetailActivity and passes its id
        // as the String extra productId, not as an int extra like the product detail.
        SearchProduct live = activity.searchAdapter.getDataProvider().get(10);
        activity.itemClickListener.onSearchItemClick(10, live);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("660", next.getStringExtra("productId"));
    }

    @Test
    public void anotherSortOptionSearchesAgainInThatOrder() {
        SearchableActivity activity = search("musical story");
        ScreensTestSupport.waitUntil(() -> rows(activity) == 10);
        // setQuery with submit false fills the search box without starting another search, so the
        // sort change that follows is made with this query shown.
        activity.searchView.setQuery("musical story", false);

        Spinner options = activity.findViewById(R.id.searchOptionSpinner);
        // Choosing the second option changes the sort. The wait keys on the first row becoming 601
        // because the row count stays at 10.
        options.setSelection(1);
        ScreensTestSupport.waitUntil(() -> activity.searchAdapter.getDataProvider().get(0).getProductId() == 601);
        // lowest price first
        assertEquals(601, activity.searchAdapter.getDataProvider().get(0).getProductId());
        assertEquals(10, rows(activity));
    }

    @Test
    public void noMatchShowsTheQueryInTheNotice() {
        // The stub server has no match for this query.
        SearchableActivity activity = search("opera");
        ScreensTestSupport.waitUntil(() -> activity.findViewById(R.id.noSearchResultContainer).getVisibility() == View.VISIBLE);
        TextView notice = activity.findViewById(R.id.noSearchResultGuideTextView);
        // The notice is the query followed directly by the no-result text.
        assertEquals("opera" + activity.getString(R.string.no_search_result), notice.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.searchResultRecyclerView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchOptionView).getVisibility());
    }

    @Test
    public void aBusySearchServerIsReportedAsSuch() {
        // With searchDown set, the stub search call fails.
        OthersHandler.searchDown = true;
        SearchableActivity activity = search("musical");
        TextView notice = activity.findViewById(R.id.noSearchResultGuideTextView);
        // The wait checks the text because the same container shows both an empty result and a
        // failure; only the message tells them apart.
        ScreensTestSupport.waitUntil(() -> activity.getString(R.string.not_smoothly_search).equals(notice.getText().toString()));
        assertEquals(activity.getString(R.string.not_smoothly_search), notice.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSearchResultContainer).getVisibility());
    }
}
