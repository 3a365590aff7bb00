/*
 * Groups enums of endpoint paths, each built by adding its path to a base URL read from string
 * resources. The base is read through the TLApplication singleton when each enum class first
 * initializes, so the application instance must exist before any constant is touched. Placeholders
 * such as {productId} stay in the strings for callers to fill in. Some getUrl methods rewrite the
 * base on every call, depending on the user's membership at that moment.
 */
package kr.co.veldarix.cne.constant;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

public class API_URL {

    /**
     * Monitoring endpoints on the url_monitor_api_server base, returned unchanged.
     */
    public enum TICKETLINK_MONITOR_API {
        MONITOR_CHECK   ("/monitor/check")              // 시스템 모니터링 api
        , FORGERY_CHECK ("/monitor/keystore/authorize"); // Forgery 모니터링 api

        private final String mUrl;

        TICKETLINK_MONITOR_API(String url) {
            // Resolved once per constant, when the enum class initializes.
            mUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_monitor_api_server) + url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * API endpoints on the url_tapi_server base, rewritten for theater and sports club members.
     */
    public enum TICKETLINK_API {

        MEMBER_DETAIL                   ("/member/detail")
        , PRODUCT_RESERVE_POSSIBLE    ("/product/reserve/possible")
        , MEMBER_LOGIN                  ("/member/login")
        , SPORTS_CLUB_LOGIN             ("/theater/{theaterNo}/login")
        , SPORTS_CLUB_LIST              ("/sports/login/theaters")
        , SPORTS_SSO_LOGIN              ("/theater/login/sso")
        , MAIN_FLASH_BANNER             ("/main/flash/banner")
        , PUSH_AGREEMENT                ("/push/agreement")
        , PUSH_READ                     ("/push/{pushId}/read")
        , MY_PAGE_REFUND_ACCOUNT        ("/mypage/refund-account")
        , MY_PAGE_REFUND_ACCOUNT_SUBMIT ("/mypage/refund-account/submit")
        ;

        private final String mUrl;

        TICKETLINK_API(String url) {

            mUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_server) + url;
        }

        public String getUrl() {

            // For a theater or sports club member, "/theater" is inserted after the base unless
            // the URL already starts with it. With base B, MEMBER_LOGIN's B/member/login becomes
            // B/theater/member/login, while SPORTS_CLUB_LOGIN's B/theater/{theaterNo}/login stays
            // as it is.
            String tlSportsClubDomainForCA = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_server) + "/theater";
            // A user who is neither a theater nor a sports club member falls through and gets the
            // stored URL.
            if(!TLApplication.getInstance().isTheaterMember() && !TLApplication.getInstance().isSportsClubMember()) {
                //do nothing

            } else if(mUrl.startsWith(tlSportsClubDomainForCA)) {
                //do nothing

            } else {
                //치환
                return mUrl.replace(TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_server), tlSportsClubDomainForCA);
            }
            // Reached for non-members and for URLs already under the theater prefix.
            return mUrl;
        }
    }

    /**
     * Webview pages on the url_tapi_webview base, rewritten under the same rule as the API enum.
     * None of these paths starts with /theater, so for members every one is rewritten; with base
     * W, RESERVE_PAYMENT becomes W/theater/reserve/payment.
     */
    public enum TICKETLINK_TAPI_WEBVIEW {

        MEMBER_AUTHORIZE                ("/member/authorize")
        , SLEEP_ACCOUNT                 ("/member/sleep")
        , PRODUCT_REVIEW                ("/product/review")
        , PRODUCT_PREVIEW               ("/product/preview")
        , RESERVE_PAYMENT               ("/reserve/payment")
        ;

        private final String mUrl;

        TICKETLINK_TAPI_WEBVIEW(String url) {

            mUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_webview) + url;
        }

        public String getUrl() {

            String tlSportsClubDomainForCA = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_webview) + "/theater";
            if(!TLApplication.getInstance().isTheaterMember() && !TLApplication.getInstance().isSportsClubMember()) {
                //do nothing

            } else if(mUrl.startsWith(tlSportsClubDomainForCA)) {
                //do nothing

            } else {
                //치환
                return mUrl.replace(TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_tapi_webview), tlSportsClubDomainForCA);
            }
            return mUrl;
        }
    }

    /**
     * Webview pages on the url_webview base. For sports club members only, getUrl swaps that whole
     * base for the facility_reservation_webview base; theater membership makes no difference here.
     */
    public enum TICKETLINK_WEBVIEW {

        CATEGORY                            ("/category")
        , SEARCH                            ("/search")
        , HOME                              ("/")
        , TICKET                            ("/ticket")
        , MY                                ("/my")
        , MEMBER_WITHDRAWAL                 ("/member/withdrawal")
        , PRODUCT_DETAIL                    ("/product/{productId}")
        , ADULT_AUTHORIZE                   ("/adult/confirm")
        , PRODUCT_CASTING_SCHEDULE          ("/product/cast/schedule")
        , FANCLUB_AUTHORIZE                 ("/member/fanclub/auth?productId={productId}")
        , SPORTS_EVENT_AND_SEASON_GAME      ("/sports/event/{eventId}")
        , SPROTS_TEAM_DETAIL_WEBVIEW        ("/sports/{categoryId}/{teamId}")
        , MEMBER_AGREEMENT                  ("/auth/joinAgreement")
        , LOGIN                             ("/login")
        , CAPTCHA                           ("/product/guide/captcha")
        , NOTICE                            ("/help/notice")
        , ESPORT                            ("/esports/main")
        , CERTIFICATION_IDENTITY_AUTHORIZE  ("/my/certification/identity")
        , RESERVE_DETAIL                    ("/my/reserve/{reserveNo}")
        , PLAN_EXHIBITION                   ("/plan/{tabId}")
        , HELP_CENTER_MAIN                  ("/help")
        , HELP_CENTER_FAQ                   ("/help?category={category}&id={id}")
        , INQUIRY_ONE_ON_ONE                ("/cs/app/inquiry")
        , INQUIRY_HISTORY                   ("/cs/app/inquiry-history")
        , PLANNING_EXHIBITION               ("/planning-event/{planningEventId}")
        , PLANNING_SPORTS_CATEGORY_ID       ("/sports/{categoryId}/planning-event/{planningEventId}")
        , PLANNING_SPORTS_CATEGORY_NAME     ("/sports/{categoryName}/planning-event/{planningEventId}")
        , DEVICE_AUTH                       ("/my/device/auth")
        , DEVICE_REGISTER                   ("/my/device/register")
        , NOTIFICATION_LIST                 ("/app/notification")
        , NOTIFICATION_SETTING              ("/app/notification/setting")
        , RESERVATION_WEBVIEW_BY_PRODUCT_ID ("/reserve/product/{productId}")
        , RESERVATION_WEBVIEW_BY_SCHEDULE_ID("/reserve/schedule/{scheduleId}")
        , SEAT_INFO                         ("/my/reserve/seat/{reserveNo}")
        , CERTIFICATION_AUTH_REINFORCE      ("/cert?channel=TKL_APP&certType=AUTH_REINFORCE")
        , USABLE_COUPON_LIST_WEBVIEW_BY_PRODUCT ("/product/{productId}/coupon/list")
        , COUPON_LIST_WEBVIEW("/coupon/main")
        , COUPON_DETAIL_WEBVIEW("/coupon/detail/{couponId}")
        , EVENT_LIST_WEBVIEW("/event/main")
        , EVENT_DETAIL_WEBVIEW("/event/detail/{eventId}")
        , MOBILE_SEASON_CARD_WEBVIEW ("/mobile/season-card")
        , FACE_ENTRANCE                     ("/my/face/entrance")
        , FACE_ENTRANCE_REGISTER            ("/my/face/register")
        , SPORTS_CLUB_MAIN                  ("/sports/{categoryId}/{theaterNo}")
        , SMART_TICKET_WEBVIEW              ("/my/smart-ticket/detail/{reserveNo}")
        , SMART_TICKET_DETAIL_WEBVIEW       ("/my/smart-ticket/detail/{reserveNo}?index={index}")
        , SMART_TICKET_RECEIVE_WEBVIEW      ("/my/smart-ticket/receive?ticketNo={ticketNo}&presentId={presentId}")
        , LINKON_MAIN                       ("/linkon/main")
        , LINKON_WEBVIEW_BY_PRODUCT_ID      ("/linkon/product/{productId}")
        , LINKON_LINK_TALK                  ("/linkon/product/{productId}/linktalk")
        , LINKON_BRIDGE                     ("/bridge/{bridgeId}")
        , WAITING_LIST                      ("/my/activity/waiting/list")
        , WAITING_DETAIL                    ("/my/activity/waiting/detail/{waitingReservationNo}")
        , WAITING_PAYMENT_COMPLETE          ("/reserve/waiting/key/{waitingReservationNo}")
        ;

        private final String mUrl;

        TICKETLINK_WEBVIEW(String url) {

            mUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_webview) + url;
        }

        public String getUrl() {

            // With webview base V and facility base F, a sports club member asking for HOME gets F
            // + "/" instead of V + "/".
            String tlSportsClubDomain = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.facility_reservation_webview);
            if(!TLApplication.getInstance().isSportsClubMember()) {
                //do nothing

            } else {
                //치환
                return mUrl.replace(TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_webview), tlSportsClubDomain);
            }
            return mUrl;
        }
    }

    /**
     * A single reservation list path on its own base URL resource, returned with no membership
     * rewriting.
     */
    public enum DRTOUR_WEBVIEW {

        RESERVE_LIST("/mypage/my_reserve/MM00001.asp");

         private final String mUrl;

         DRTOUR_WEBVIEW(String url) {

             mUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_drtour_webview) + url;
         }

         public String getUrl() {

             return mUrl;
         }
     }
}
