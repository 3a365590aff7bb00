package kr.co.veldarix.cne.front.search.searchoption;

import java.util.List;

import kr.co.veldarix.cne.model.SearchOption;

/**
 * Receives the sort options the presenter made.
 */
public interface SearchOptionReceiveView {

    void showSearchOptions(List<SearchOption> optionList);
}
