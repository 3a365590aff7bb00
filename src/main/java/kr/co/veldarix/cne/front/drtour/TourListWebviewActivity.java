/*
 * Tour screen for either a product list at an address the page passed in or the tour reservation
 * list. Both open through openTargetUrl, with the reservation cookies also set on the tour host.
 */
package kr.co.veldarix.cne.front.drtour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 투어 상품 목록 / 투어 예약 내역 웹뷰
 */
public class TourListWebviewActivity extends CookieWebViewActivity {

    /**
     * 투어 상품 목록 (url 은 페이지가 넘겨준 주소)
     */
    public static Intent requestTourProductList(Context context, String url) {
        Intent intent = new Intent(context, TourListWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * 투어 예약 내역
     */
    public static Intent requestTourReserveList(Context context) {
        String url = API_URL.DRTOUR_WEBVIEW.RESERVE_LIST.getUrl();
        Intent intent = new Intent(context, TourListWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected String extraCookieHost() {
        // Returning the tour host makes loadUrlWithCookies copy every reservation cookie to it as
        // well as to the reservation host.
        return getString(R.string.url_drtour_webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drtour_product_detail_webview);

        // Assigned before openTargetUrl, which configures and loads this view.
        webView = findViewById(R.id.drtour_webview);

        openTargetUrl();
    }
}
