package kr.co.veldarix.cne.front.search;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Search;
import kr.co.veldarix.cne.model.SearchProduct;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;
import kr.co.veldarix.datamanager.listener.NetworkErrorAndProgressHandler;

/**
 * Asks the search API for one page at a time. The view must be the screen itself (a BaseActivity),
 * which also shows the request progress.
 */
public class SearchPresenterImpl implements SearchPresenter {
    private SearchContractView view;
    private final NetworkErrorAndProgressHandler handler;
    private final DataManager dataManager;

    private String searchQuery = "";
    // The query of the list shown; the one further pages are asked for
    private String listQuery = "";
    private int nextPage = 0;
    // A page request is on its way; scrolling again does not ask for the same page twice.
    private boolean loading = false;
    // Counts the requests sent; only the answer to the latest one is shown.
    private int requestSeq = 0;

    public SearchPresenterImpl(SearchContractView view) {
        this.view = view;
        this.handler = (NetworkErrorAndProgressHandler) view;
        this.dataManager = TLApplication.getInstance().getDataManager();
    }

    @Override
    public void setSearchQuery(String query) {
        searchQuery = query == null ? "" : query.trim();
    }

    @Override
    public void requestSearch(String query, String sortType) {
        setSearchQuery(query);
        if (searchQuery.isEmpty()) {
            return;
        }
        nextPage = 0;
        request(searchQuery, sortType, 1, false);
    }

    @Override
    public void requestSearchMore(String query, String sortType) {
        setSearchQuery(query);
        // Further pages go on with the query of the list shown, whatever the field holds now.
        String pageQuery = listQuery;
        if (pageQuery.isEmpty() || nextPage == 0 || loading) {
            return;
        }
        request(pageQuery, sortType, nextPage, true);
    }

    private void request(final String query, String sortType, int page, final boolean isSearchMore) {
        Type type = new TypeToken<JsonResponseBase<Search>>() {
        }.getType();
        final String url = ApiUrls.ApiEndpoints.SEARCH_PRODUCT.getUrl();
        final Map<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("sortType", sortType);
        params.put("page", String.valueOf(page));

        final int seq = ++requestSeq;
        loading = true;
        dataManager.requestJson(url, params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<Search>>(handler, !isSearchMore) {
            @Override
            public void onResponse(JsonResponseBase<Search> response) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (view == null) {
                    return;
                }
                if (!response.getResult().isSuccess()) {
                    ToastLogUtils.sendApiErrorMessageToLNC(url, params, response.getResult());
                    if (response.getResult().getCode() == RESPONSE_ERROR_CODE.SEARCH_LOAD.getCode()) {
                        // 검색 서버가 원활하지 않은 경우 안내 문구
                        showNoResult(query);
                        view.showNoticeNoSmoothlySearch();
                    } else {
                        view.showErrorMessage(response.getResult().getMessage());
                    }
                    return;
                }
                showResult(query, response.getData(), isSearchMore);
            }

            @Override
            public void onErrorResponse(kr.co.veldarix.datamanager.dto.ResponseError error) {
                if (seq == requestSeq) {
                    loading = false;
                }
                super.onErrorResponse(error);
            }
        });
    }

    /**
     * A page lists the products first and then the Linkon (live) products it carries.
     */
    private void showResult(String query, Search search, boolean isSearchMore) {
        List<SearchProduct> items = new ArrayList<>();
        if (search != null && search.getResultList() != null) {
            items.addAll(search.getResultList());
        }
        if (search != null && search.getLinkOnResultList() != null) {
            items.addAll(search.getLinkOnResultList());
        }
        nextPage = search == null ? 0 : search.getNextPage();
        listQuery = query;

        if (isSearchMore) {
            view.showSearchProductList(items, true);
            return;
        }
        if (items.isEmpty()) {
            showNoResult(query);
            return;
        }
        view.showNoSearchResultView(false);
        view.showSearchOptionView(true);
        view.showDivider(true);
        view.setSearchCount(search.getTotalCount());
        view.showSearchList(true);
        view.showSearchProductList(items, false);
    }

    private void showNoResult(String query) {
        nextPage = 0;
        view.showSearchProductList(new ArrayList<SearchProduct>(), false);
        view.showSearchList(false);
        view.showSearchOptionView(false);
        view.showDivider(false);
        view.setNoSearchResultQueryText(query);
        view.showNoSearchResultView(true);
    }

    @Override
    public int getNextPage() {
        return nextPage;
    }

    @Override
    public void launchProductDetail(int productId) {
        view.showProductDetailActivity(productId);
    }

    @Override
    public void launchLinkonProductDetail(int productId) {
        view.showLinkonProductDetailActivity(productId);
    }

    /**
     * Before the first search the screen shows an empty list and neither the options nor the
     * no-result notice.
     */
    @Override
    public void initializeSearchProductList() {
        nextPage = 0;
        view.showSearchProductList(new ArrayList<SearchProduct>(), false);
        view.showSearchOptionView(false);
        view.showNoSearchResultView(false);
        view.showDivider(false);
    }

    @Override
    public void release() {
        view = null;
    }
}
