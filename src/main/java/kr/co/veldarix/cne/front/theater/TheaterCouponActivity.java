package kr.co.veldarix.cne.front.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.model.Theater;

/**
 * The coupons a theater offers, as its web page; a product link opens that product of the theater.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TheaterCouponActivity extends BaseActivity {
    public static final String THEATER = "theater";

    private Theater theater;

    public static Intent newIntent(Context context, Theater theater) {
        Intent intent = new Intent(context, TheaterCouponActivity.class);
        intent.putExtra(THEATER, theater);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theater_coupon);

        // Reads the Theater that newIntent stored; it supplies the page's partnerNo and is passed
        // on with each product link.
        theater = getIntent().getParcelableExtra(THEATER);

        Toolbar toolbar = findViewById(R.id.theater_coupon_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView webView = findViewById(R.id.theater_coupon_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is requested with the application's user agent instead of the WebView default.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ticketlink://product")) {
                    String productId = Uri.parse(url).getQueryParameter("productId");
                    if (productId != null) {
                        Intent intent = new Intent(TheaterCouponActivity.this, ProductDetailActivity.class);
                        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, Integer.parseInt(productId));
                        intent.putExtra(THEATER, theater);
                        startActivity(intent);
                    }
                    return true;
                }
                // Any other URL is left to the WebView, which loads it in place.
                return false;
            }
        });
        // The theater number becomes the partnerNo query parameter, so theater 12 loads the coupon
        // URL followed by ?partnerNo=12.
        webView.loadUrl(ApiUrls.TheaterUrls.THEATER_COUPON_WEBVIEW.getUrl() + "?partnerNo=" + theater.getTheaterNo());
    }
}
