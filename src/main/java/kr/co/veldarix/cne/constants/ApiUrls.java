package kr.co.veldarix.cne.constants;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * URL groups of the older screens (product, theater, Linkon, PAYCO B2B coupon). Each is a server
 * base string resource plus a path, read when the URL is asked for.
 */
public class ApiUrls {

    private static String base(int resId) {
        return TLApplication.getInstance().getApplicationContext().getResources().getString(resId);
    }

    /**
     * Pages on the mobile-web host. {name} placeholders are left for the caller to fill.
     */
    public enum NoticeUrlType {
        PRODUCT_DETAIL                  ("/product")
        , FANCLUB_AUTHORIZE             ("/member/fanclub/auth?fanclubNo={fanclubNo}")
        , ABOUT_MOBILE_TICKET           ("/help/mobile-ticket");

        private final String path;

        NoticeUrlType(String path) {
            this.path = path;
        }

        public String getUrl() {
            return base(R.string.url_webview) + path;
        }

        /**
         * The same page in the theater section of the host, e.g. W/theater/product.
         */
        public String getTheaterUrl() {
            return base(R.string.url_webview) + "/theater" + path;
        }
    }

    /**
     * App API. Theater and sports-club members are answered under B/theater, as in API_URL.
     */
    public enum ApiEndpoints {
        MEMBER_DETAIL                   ("/member/detail")
        , PRODUCT_STATUS                ("/product/status")
        , PRODUCT_RESERVE_POSSIBLE      ("/product/reserve/possible")
        , SEARCH_PRODUCT                ("/search/product")
        , SPORTS_TEAM_SCHEDULE          ("/sports/team/{teamId}/schedule?categoryId={categoryId}");

        private final String path;

        ApiEndpoints(String path) {
            this.path = path;
        }

        public String getUrl() {
            TLApplication application = TLApplication.getInstance();
            boolean theater = application.isTheaterMember() || application.isSportsClubMember();
            return base(R.string.url_tapi_server) + (theater ? "/theater" : "") + path;
        }
    }

    /**
     * Product lists of a theater; the theater is named by the theaterNo request header.
     */
    public enum ProductUrls {
        THEATER_PRODUCT                 ("/theater/products");

        private final String path;

        ProductUrls(String path) {
            this.path = path;
        }

        public String getUrl() {
            return base(R.string.url_tapi_server) + path;
        }
    }

    /**
     * Theater coupon pages on the mobile-web host; callers add ?partnerNo=theaterNo.
     */
    public enum TheaterUrls {
        THEATER_COUPON_WEBVIEW          ("/theater/coupon")
        , THEATER_MY_COUPON_WEBVIEW     ("/theater/coupon/my");

        private final String path;

        TheaterUrls(String path) {
            this.path = path;
        }

        public String getUrl() {
            return base(R.string.url_webview) + path;
        }
    }

    /**
     * Linkon (live) product pages on the mobile-web host.
     */
    public enum LinkonUrl {
        LINKON_WEBVIEW_BY_PRODUCT_ID    ("/linkon/product/{productId}");

        private final String path;

        LinkonUrl(String path) {
            this.path = path;
        }

        public String getUrl() {
            return base(R.string.url_webview) + path;
        }
    }

    /**
     * Sports pages on the mobile-web host: the seats and prices of a game, the coupons of a team.
     */
    public enum SportsUrls {
        SEAT_INFO                       ("/sports/schedule/{scheduleId}/seat")
        , PRICE_INFO                    ("/sports/schedule/{scheduleId}/price")
        , COUPON_INFO                   ("/sports/team/{teamId}/coupon");

        private final String path;

        SportsUrls(String path) {
            this.path = path;
        }

        public String getUrl() {
            return base(R.string.url_webview) + path;
        }
    }

    public static String getPaycoB2bCouponUrl() {
        return base(R.string.url_webview) + "/coupon/payco-b2b";
    }
}
