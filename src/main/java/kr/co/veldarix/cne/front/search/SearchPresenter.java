package kr.co.veldarix.cne.front.search;

/**
 * Keyword search with paging: a search asks for page 1 and each further request for the next page
 * the server named, until it names 0.
 */
public interface SearchPresenter {

    void setSearchQuery(String query);

    void requestSearch(String query, String sortType);

    void requestSearchMore(String query, String sortType);

    /**
     * @return the page a further request asks for; 0 when there is none
     */
    int getNextPage();

    void launchProductDetail(int productId);

    void launchLinkonProductDetail(int productId);

    void initializeSearchProductList();

    void release();
}
