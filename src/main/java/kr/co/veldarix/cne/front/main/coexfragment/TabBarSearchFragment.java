/*
 * Search tab: it gives TabBarWebViewFragment its layout, web view id and search page address, and
 * the base class loads that page with cookies and routes its links.
 */
package kr.co.veldarix.cne.front.main.coexfragment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;

/**
 * 검색 탭
 */
public class TabBarSearchFragment extends TabBarWebViewFragment {
    public static final String TAG = "TabBarSearchFragment";

    @Override
    protected int layoutId() {
        return R.layout.tab_bar_search_fragment;
    }

    @Override
    protected int webViewId() {
        return R.id.searchWebview;
    }

    @Override
    protected String pageUrl() {
        return API_URL.TICKETLINK_WEBVIEW.SEARCH.getUrl();
    }
}
