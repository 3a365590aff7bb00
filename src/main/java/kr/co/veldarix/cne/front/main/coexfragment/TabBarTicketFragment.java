/*
 * Ticket tab: a TabBarWebViewFragment over the ticket page that adds pull-to-refresh. The refresh
 * is bound in bindViews, after the base class has found the web view.
 */
package kr.co.veldarix.cne.front.main.coexfragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;

/**
 * 티켓(모바일 티켓) 탭
 */
public class TabBarTicketFragment extends TabBarWebViewFragment {
    public static final String TAG = "TabBarTicketFragment";

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int layoutId() {
        return R.layout.tab_bar_ticket_fragment;
    }

    @Override
    protected int webViewId() {
        return R.id.ticketWebview;
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.tabbar_ticket_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload goes through the base web view client, which shows the progress
                // dialog, so the pull spinner is turned off right away instead of waiting for the
                // page.
                webView.reload();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected String pageUrl() {
        return API_URL.TICKETLINK_WEBVIEW.TICKET.getUrl();
    }
}
