/*
 * Tour product detail page, opened with the reservation cookies also set on the tour host. A tour
 * payment link starts the payment screen with the address from the link's url query parameter.
 * When that screen returns RESULT_OK, this screen opens the tour reservation list and finishes, so
 * it leaves the back stack.
 */
package kr.co.veldarix.cne.front.drtour;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 투어 상품 상세 웹뷰. 결제 요청은 투어 결제 화면으로 넘기고, 결제가 끝나면 예약 내역을 연다.
 */
public class TourProductDetailWebviewActivity extends CookieWebViewActivity {

    /**
     * 투어 상품 상세 (url 은 페이지가 넘겨준 주소)
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, TourProductDetailWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected boolean handleScheme(String url) {
        // Any other link returns false, and the base class then passes it to
        // InternalSchemeManager.
        if (!url.startsWith(InternalSchemeManager.SCHEME_TOUR_PAYMENT_REQUEST)) {
            return false;
        }
        // For example, a link ending in ?url=X yields X, decoded; a link without a url parameter
        // yields null.
        String paymentUrl = Uri.parse(url).getQueryParameter("url");
        // Without a url parameter the link is still consumed by returning true, but nothing opens.
        if (paymentUrl != null) {
            startActivityForResult(TourPaymentPaycoWebViewActivity.newIntent(TourProductDetailWebviewActivity.this, paymentUrl), TourPaymentPaycoWebViewActivity.REQUEST_CODE);
        }
        return true;
    }

    @Override
    protected String extraCookieHost() {
        // The tour host also receives the reservation cookies, as on the tour list screen.
        return getString(R.string.url_drtour_webview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 결제 완료: 예약 내역으로 이동
        if (requestCode == TourPaymentPaycoWebViewActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            startActivity(TourListWebviewActivity.requestTourReserveList(this));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drtour_product_detail_webview);

        webView = findViewById(R.id.drtour_webview);

        openTargetUrl();
    }
}
