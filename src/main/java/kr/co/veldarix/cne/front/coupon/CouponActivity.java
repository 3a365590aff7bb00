/*
 * Coupon box screen: the two newIntent variants choose either the coupon list or one coupon's
 * detail page. onCreate opens the chosen page with the reservation cookies through openTargetUrl,
 * and pull-to-refresh reloads it.
 */
package kr.co.veldarix.cne.front.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 쿠폰함 (쿠폰 목록 / 쿠폰 상세) 웹뷰
 */
public class CouponActivity extends CookieWebViewActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 쿠폰 목록
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, API_URL.TICKETLINK_WEBVIEW.COUPON_LIST_WEBVIEW.getUrl());
        return intent;
    }

    /**
     * 쿠폰 상세
     */
    public static Intent newIntent(Context context, String couponId) {
        Intent intent = new Intent(context, CouponActivity.class);
        // Every {couponId} placeholder is replaced; for example, couponId 123 turns .../{couponId}
        // into .../123.
        intent.putExtra(EXTRA_TARGET_URL, API_URL.TICKETLINK_WEBVIEW.COUPON_DETAIL_WEBVIEW.getUrl().replace("{couponId}", couponId));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);

        // Assigned before openTargetUrl, which configures and loads this view.
        webView = findViewById(R.id.couponlist_webview);
        swipeRefreshLayout = findViewById(R.id.couponlist_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the page now shown, which may differ from targetUrl after in-page
                // navigation, and hides the spinner right away instead of waiting for the load to
                // finish.
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        openTargetUrl();
    }
}
