package kr.co.veldarix.cne.front.search.searchoption;

import java.util.List;

import kr.co.veldarix.cne.model.SearchOption;

/**
 * Holds the sort options of a search and the one chosen.
 */
public interface SearchOptionPresenter {

    void createSearchOptions();

    List<SearchOption> getSearchOptions();

    SearchOption getCurrentSearchOption();

    void setCurrentSearchOption(SearchOption option);
}
