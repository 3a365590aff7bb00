package kr.co.veldarix.cne.front.search;

import java.util.List;

import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.SearchProduct;

/**
 * What the search presenter shows on its screen.
 */
public interface SearchContractView extends BaseView<SearchPresenter> {

    void clearFocusAtSearchActionView();

    void setNoSearchResultQueryText(String query);

    void setSearchActionViewQuery(String query, boolean submit);

    void setSearchCount(int count);

    void showDivider(boolean isShow);

    void showErrorMessage(String message);

    void showLinkonProductDetailActivity(int productId);

    void showNoSearchResultView(boolean isShow);

    void showNoticeNoSmoothlySearch();

    void showProductDetailActivity(int productId);

    void showSearchList(boolean isShow);

    void showSearchOptionView(boolean isShow);

    /**
     * @param isSearchMore true appends a further page, false replaces the list
     */
    void showSearchProductList(List<SearchProduct> items, boolean isSearchMore);
}
