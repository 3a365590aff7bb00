/*
 * Builds a fixed list of four sort options from string resources, selects the first one and passes
 * the list to the receiving view. Afterwards the view reports the user's choice through
 * setCurrentSearchOption. One list object lives as long as the presenter and is refilled, never
 * replaced.
 */
package kr.co.veldarix.cne.front.search.searchoption;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.SearchOption;

/**
 * The sort options in spinner order; the first (newest first) is chosen until the user picks
 * another.
 */
public class SearchOptionPresenterImpl implements SearchOptionPresenter {
    private final SearchOptionReceiveView view;
    /**
     * getSearchOptions returns this same object, so anyone holding it sees the refill after a
     * later createSearchOptions.
     */
    private final List<SearchOption> searchOptions = new ArrayList<>();
    private SearchOption currentSearchOption;

    public SearchOptionPresenterImpl(SearchOptionReceiveView view) {
        this.view = view;
    }

    @Override
    public void createSearchOptions() {
        // Labels come from the application context, so building them does not depend on the view
        // being alive.
        Context context = TLApplication.getInstance();
        // Cleared first, so calling twice still leaves four entries, not eight.
        searchOptions.clear();
        searchOptions.add(new SearchOption(SearchOption.REGISTE_DATE_DESC, context.getString(R.string.search_option_registe_date_desc)));
        searchOptions.add(new SearchOption(SearchOption.LOW_SALE_PRICE_ASC, context.getString(R.string.search_option_low_sale_price_asc)));
        searchOptions.add(new SearchOption(SearchOption.HIGH_SALE_PRICE_DESC, context.getString(R.string.search_option_high_sale_price_desc)));
        searchOptions.add(new SearchOption(SearchOption.END_DATE_DESC, context.getString(R.string.search_option_end_date_desc)));
        // Each call resets the selection to the first entry and drops an earlier pick.
        // getCurrentSearchOption returns null until this has run once.
        currentSearchOption = searchOptions.get(0);
        view.showSearchOptions(searchOptions);
    }

    @Override
    public List<SearchOption> getSearchOptions() {
        return searchOptions;
    }

    @Override
    public SearchOption getCurrentSearchOption() {
        return currentSearchOption;
    }

    @Override
    public void setCurrentSearchOption(SearchOption option) {
        // Stored as given, without checking that it belongs to the list.
        currentSearchOption = option;
    }
}
