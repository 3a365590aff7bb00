/*
 * Turns a link string into an app screen or action. The single static method launchTargetActivity
 * parses the string and gives up silently unless its scheme is ticketlink, http or https and it
 * has a host. It then walks one long else-if chain where the first matching branch wins, so branch
 * order matters: some branches test the exact host and others test a string prefix of the raw
 * link. Most branches build an Intent, either through the target activity's factory method or as
 * CommonStaticWebViewActivity with targetType and targetUrl extras, and start it from the given
 * context. A few branches instead call the main activity held in TicketlinkMainActivity.mContext,
 * store a value on TLApplication, or hand off to the Kakao link SDK or a store listing. Constants
 * built on SCHEME_PREFIX are full link prefixes, while bare names such as COUPON and NOTICE are
 * compared with the parsed host.
 */
package kr.co.veldarix.cne.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.drtour.TourListWebviewActivity;
import kr.co.veldarix.cne.front.drtour.TourProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.esports.ESportsWebviewActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.helpcenter.HelpCenterWebviewActivity;
import kr.co.veldarix.cne.front.linkon.LinkonActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.linkon.MultiBridgeActivity;
import kr.co.veldarix.cne.front.main.SportsTeamProductWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailWebviewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationWebviewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanExhibitionWebviewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanningWebviewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.sports.event.SportsEventBridgeActivity;

/**
 * Keeps no instance state: every member is static, so callers use the constants and
 * launchTargetActivity directly on the class.
 */
public class InternalSchemeManager {

    // 스키마
    public static final String SCHEME = "ticketlink";
    public static final String SCHEME_PREFIX = SCHEME + "://";

    public static final String SCHEME_NOTICE = SCHEME_PREFIX + "notice"; // 공지사항 스키마
    /**
     * Unlike the SCHEME_ constants, this is a bare host name that launchTargetActivity compares
     * with uri.getHost() rather than with a prefix of the raw string.
     */
    public static final String SMART_TICKET_DETAIL = "smartTicketDetail";
    public static final String SCHEME_NEED_ADULT = SCHEME_PREFIX + "adult";
    public static final String SCHEME_NEED_FANCLUB = SCHEME_PREFIX + "fanClub";
    public static final String SCHEME_SYSTEM_SETTING = SCHEME_PREFIX + "setting"; // 설정 스키마

    public static final String SCHEME_NOTIFICATION_SETTING = SCHEME_PREFIX + "notificationSetting"; // 알림 설정 스키마
    public static final String SCHEME_NOTIFICATION_LIST = SCHEME_PREFIX + "notificationList"; // 알림 목록 스키마
    public static final String SWIPE_ON = SCHEME_PREFIX + "swipe/on"; // 스와이프 활성화 스키마
    public static final String SWIPE_OFF = SCHEME_PREFIX + "swipe/off"; // 스와이프 비활성화 스키마

    public static final String SHARE = "share";
    public static final String SCHEME_SHARE = SCHEME_PREFIX + "share"; // 공유하기 스키마
    public static final String SCHEME_CLOSE_WEBVIEW = SCHEME_PREFIX + "closeWebView"; // 닫기 스키마
    public static final String SCHEME_PREV_WEBVIEW = SCHEME_PREFIX + "prevWebView"; // 이전으로 스키마
    public static final String SCHEME_CONTACT = SCHEME_PREFIX + "contact"; // 연락처 스키마
    public static final String SCHEME_ABNORMAL = SCHEME_PREFIX + "abnormal"; // 이상동작 스키마
    public static final String SCHEME_HEALTH_QUESTION_NAIRE = SCHEME_PREFIX + "healthQuestionnaire"; // 건강 문진 스키마

    // 광고동의 스키마
    public static final String SCHEME_PROMOTIONAL = SCHEME_PREFIX + "promotional";
    public static final String SCHEME_PRIVACY_USAGE = SCHEME_PREFIX + "privacyUsage";

    // 상세페이지 스키마
    public static final String SCHEME_PRODUCT = SCHEME_PREFIX + "product";
    // 이벤트 상세 스키마
    public static final String SCHEME_EVENT_DETAIL = SCHEME_PREFIX + "eventDetail";
    // 링크온 화면 이동 스키마
    public static final String SCHEME_LINKON = SCHEME_PREFIX + "linkon";

    // 스포츠 통합 메인 하위 클럽/종목 이동 스키마
    public static final String SCHEME_SPORTS_CATEGORY = SCHEME_PREFIX + "sportsCategory";

    public static final String SCHEME_SPORTS_CLUB_GAME_LIST = SCHEME_PREFIX + "sportsClubGameList";

    // 스포츠 이벤트 이동 스키마
    public static final String SCHEME_SPORTS_EVENT = SCHEME_PREFIX + "sportsEvent";

    public static final String SCHEME_CERTIFICATION_IDENTITY = SCHEME_PREFIX + "certificationIdentity"; //본인인증

    // 본인인증, 얼굴인식 등록, 결제 요청 스키마
    public static final String SCHEME_CAPTCHA = SCHEME_PREFIX + "captcha";
    public static final String SCHEME_FACE_REGISTER_SCHEME = SCHEME_PREFIX + "faceEntranceRegister";
    public static final String SCHEME_FACE_ENTRANCE_SCHEME = SCHEME_PREFIX + "faceEntrance";
    public static final String SCHEME_PAYMENT_REQUEST = SCHEME_PREFIX + "paymentRequest";
    public static final String SCHEME_TOUR_PAYMENT_REQUEST = SCHEME_PREFIX + "tourPaymentRequest";
    public static final String SCHEME_TOUR_PRODUCT_LIST = SCHEME_PREFIX + "tourProductList";
    public static final String SCHEME_TOUR_PRODUCT_DETAIL = SCHEME_PREFIX + "tourProductDetail";
    public static final String SCHEME_TOUR_RESERVE_LIST = SCHEME_PREFIX + "tourReserveList";
    public static final String SCHEME_TOUR_RESERVE_DETAIL = SCHEME_PREFIX + "tourReserveDetail";
    public static final String SCHEME_TOUR_CATEGORY = SCHEME_PREFIX + "tourCategory";
    // 약관
    public static final String SCHEME_TERM_USE_AGREEMENT = SCHEME_PREFIX + "termUseAgreement";
    public static final String SCHEME_TERM_PERSONAL_INFOMATION = SCHEME_PREFIX + "termPersonalInfomation";
    public static final String SCHEME_TERM_YOUTH = SCHEME_PREFIX + "termYouth";
    public static final String SCHEME_TERM_BUSINESS_INFOMATION = SCHEME_PREFIX + "termBusinessInfomation";
    // 외부 링크
    public static final String SCHEME_EXTERNAL_LINK = SCHEME_PREFIX + "externalLink";

    public static final String SCHEME_NOT_SHOW_UP = SCHEME_PREFIX + "notShowUp";


    // 이미지 배너 페이지 이동
    public static final String SCHEME_MOVE_BANNER =  SCHEME_PREFIX + "moveBanner";
    public static final String SCHEME_REVIEW_CLOSE =  SCHEME_PREFIX + "closeReview";
    //리뷰 등록 이후 호출 스키마
    public static final String SCHEME_REVIEW_SAVE = SCHEME_PREFIX + "registReview";

    // 홈 스키마
    public static final String SCHEME_HOME = SCHEME_PREFIX + "home";

    // 예매 오픈 스키마
    public static final String SCHEME_OPEN_RESERVATION = SCHEME_PREFIX + "openReservation";

    // 로그인, 로그아웃
    public static final String SCHEME_LOGIN = SCHEME_PREFIX + "login";
    public static final String SCHEME_FACILITY_LOGIN = SCHEME_PREFIX + "facilityLogin";
    public static final String SCHEME_FACILITY_LOGOUT = SCHEME_PREFIX + "facilityLogout";
    public static final String SCHEME_LOGOUT = SCHEME_PREFIX + "logout";

    // 도메인
    public static final String COUPON = "coupon"; // 쿠폰
    /**
     * These bare names are compared with the whole, case-sensitive host. SCHEME_COUPON and
     * SCHEME_RESERVATION join the same names to the prefix for callers that need the full form.
     */
    public static final String NOTICE = "notice"; // 공지사항
    public static final String RESERVE = "reserve"; // 예약하기
    public static final String RESERVE_DETAIL = "reserveDetail"; // 예약 상세
    public static final String WAITING_RESERVATION = "waitingReservation";
    public static final String PRODUCT = "product";
    public static final String HOME_TYPE = "homeType";
    public static final String HELP_CENTER_MAIN = "help";
    public static final String SCHEME_COUPON = SCHEME_PREFIX + COUPON; // 쿠폰 스키마
    public static final String SCHEME_RESERVATION = SCHEME_PREFIX + RESERVE; // 예약하기 스키마

    // 기획전 및 기기 인증
    public static final String PLANNING = "planning";  // 기획전 스키마
    public static final String DEVICE_AUTH = "deviceAuth";  // 기기 인증 스키마

    // 모바일입장권 화면
    public static final String MOBILE_ENTRANCE_SCHEME = "mobileEntrance";
    // 기획전
    public static final String SCHEME_PLAN_EXHIBITION = SCHEME_PREFIX + "planExhibition";
    // 문의 및 도움말
    public static final String SCHEME_HELP_CENTER_INQUIRY_HISTORY = SCHEME_PREFIX + "inquiryHistory"; // 문의 내역
    public static final String HELP_CENTER_INQUIRY_HISTORY = "inquiryHistory";
    public static final String SCHEME_HELP_CENTER_INQUIRY_ONE_ON_ONE = SCHEME_PREFIX + "inquiryOneOnOne"; // 1:1 문의하기
    public static final String HELP_CENTER_INQUIRY_ONE_ON_ONE = "inquiryOneOnOne";
    // 탈퇴 화면
    public static final String WITH_DRAWAL = "withDrawal";
    public static final String BAND_SHARE = "bandshare";  // 밴드 공유
    public static final String SCHEME_BAND_SHARE = SCHEME_PREFIX + "bandshare";
    public static final String KAKAO_SHARE = "kakaoshare";
    public static final String SCHEME_KAKAO_SHARE = SCHEME_PREFIX + "kakaoshare";
    public static final String OPEN_SOURCE_LICENSE = "openSourceLicense"; // 오픈소스 라이선스

    // samsung wallet url
    public static final String SAMSUNG_PAY = "samsungpay://addtowallet"; // 삼성페이


    /**
     * Dispatches one link to the screen or action it names and returns nothing, so a link that
     * matches no branch or lacks a required parameter does nothing at all. Every branch starts
     * activities from the given context, so a context that is not an Activity depends on how the
     * target factories set their intent flags. Parameters come from uri.getQueryParameter, which
     * returns them decoded and gives null when absent.
     */
    public static void launchTargetActivity(final Context context, String strUri){

        // Uri.parse does not validate. A string without a scheme or host yields null from
        // getScheme or getHost, and the guards below turn that into a silent return.
        Uri uri = Uri.parse(strUri);

        if(uri == null ) return;
        if(uri.getScheme() == null ) return;
        // Only three schemes pass; any other, such as a store or intent link, is dropped. The
        // comparison is case-sensitive, so a scheme written in capitals is rejected.
        if(uri.getScheme().equals(SCHEME)==false &&
                uri.getScheme().equals("http") == false &&
                uri.getScheme().equals("https") == false

        ) return;
        // Checked once here so every later uri.getHost().equals call can rely on a non-null host.
        if(uri.getHost() == null ) return;
        // Web links are tested first, so an http or https link never reaches the host checks
        // below, even if its host happens to be product or coupon. The whole link is shown in the
        // in-app static web view as an external website.
        if(uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget.EXTERNAL_WEBSITE.getTargetType());
            intent.putExtra("targetUrl", uri.toString());

            context.startActivity(intent);
        } else if(strUri.startsWith(SCHEME_EXTERNAL_LINK)) {
            // Here the url parameter is opened with a plain ACTION_VIEW intent, so the system
            // picks the handler. The http branch above keeps the page inside the app instead. A
            // link without a url parameter is ignored.
            String targetUrl = uri.getQueryParameter("url");
            if (targetUrl == null) {
                return;
            }

            Intent webStaticIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            context.startActivity(webStaticIntent);

        } else if (uri.getHost().equals(PRODUCT)) {
            // productId is required. The tab parameter, when present, is passed through unchanged
            // to pick the detail page's tab.
            String productId = uri.getQueryParameter("productId");
            if (productId != null) {
                String tabIndex = uri.getQueryParameter("tab");

                if (tabIndex != null) {
                    context.startActivity(ProductDetailWebviewActivity.newIntent(context, productId, tabIndex));
                } else {
                    context.startActivity(ProductDetailWebviewActivity.newIntent(context, productId));
                }
            }
        } else if(uri.getHost().equals(SMART_TICKET_DETAIL)) {
            // index is fixed at -1 and passed to the factory. The same reserveNo and index are
            // also put as extras under those keys. Integer.parseInt throws NumberFormatException
            // for a non-numeric reserveNo, and nothing here catches it, so it reaches the caller.
            String reserveNo = uri.getQueryParameter("reserveNo");
            Integer index  = -1;
            if(reserveNo != null ) {
                Intent intent = SmartTicketDetailWebViewActivity.newIntent(context, Integer.parseInt(reserveNo), index);
                intent.putExtra("reserveNo", Integer.parseInt(reserveNo));
                intent.putExtra("index", index);
                context.startActivity(intent);
            }
        } else if (uri.getHost().equals(KAKAO_SHARE)) {
            // 카카오톡 설치여부 확인
            if (LinkClient.getInstance().isKakaoLinkAvailable(context)) {
                // The feed card is filled straight from the query: title and imgurl for the
                // content, and pclink and mobilelink as the web and mobile web URLs of its link.
                // Missing parameters are passed as null.
                final FeedTemplate params = new FeedTemplate(
                        new Content(
                                uri.getQueryParameter("title") , //title
                                uri.getQueryParameter("imgurl"), //imgUrl
                                new Link(
                                        uri.getQueryParameter("pclink"),  //webUrl
                                        uri.getQueryParameter("mobilelink")  //mobileWebUrl
                                )
                        )
                );

// 카카오톡으로 카카오링크 공유 가능
                LinkClient.getInstance().defaultTemplate(context, params, null, new Function2<LinkResult, Throwable, Unit>() {
                    // Called by the SDK with either a failure in throwable or a result. Failure is
                    // only logged. On success the result's intent is started, which opens the
                    // sharing screen. The returned null serves as the Unit value the Kotlin
                    // function type expects.
                    @Override
                    public Unit invoke(LinkResult linkResult, Throwable throwable) {
                        if(throwable != null) {
                            Log.e("TAG", "카카오링크 보내기 실패", throwable);
                        }
                        else if(linkResult != null) {

                            context.startActivity(linkResult.getIntent());
                            Log.w("TAG", "Warning Msg: " + linkResult.getWarningMsg());
                            Log.w("TAG", "Argument Msg: " + linkResult.getArgumentMsg());
                        }
                        return null;
                    }
                });
            }
            else {
                // 카카오톡 미설치: 설치 유도
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                context.startActivity(intent);
            }
        }else if (uri.getHost().equals(BAND_SHARE)){
            try {
                // getLaunchIntentForPackage returns null when the package is not installed. In
                // that case, or if the lookup throws, the store listing is opened and the method
                // returns before any post is built.
                PackageManager pm = context.getPackageManager();
                Intent mLaunchIntent = pm.getLaunchIntentForPackage("com.nhn.android.band");
                if(mLaunchIntent == null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                    context.startActivity(intent);
                    return;
                }
            }catch (Exception e){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                context.startActivity(intent);
                return;
            }

            // Absent values become empty strings, so the post text never contains the word null.
            String route = uri.getQueryParameter("route");
            String text = uri.getQueryParameter("text");
            if (route == null) route = "";
            if (text == null) text = "";

            // The route is appended to the text after a newline and also sent on its own. For
            // example text=Hi and route=abc give text=Hi%0Aabc&route=abc, because Uri.encode
            // escapes the newline.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bandapp://create/post?text="+Uri.encode(text+"\n"+route)+"&route="+Uri.encode(route)));
            context.startActivity(intent);
        } else if (uri.getHost().equals("sportsClubGameList")) {
            // The host is matched as a literal here, because SCHEME_SPORTS_CLUB_GAME_LIST includes
            // the prefix and could not equal a host. Both categoryId and teamId are required.
            String categoryId = uri.getQueryParameter("categoryId");
            String teamId = uri.getQueryParameter("teamId");
            if (categoryId == null || teamId == null) {
                return;
            }
            context.startActivity(SportsTeamProductWebviewActivity.newIntent(context,categoryId,teamId));
        }  else if (uri.getHost().equals("sportsEvent")) {
            // eventId is required and must be numeric. Integer.parseInt throws on any other value,
            // and the exception is not caught here.
            String eventId = uri.getQueryParameter("eventId");
            if (eventId == null) {
                return;
            }
            context.startActivity(SportsEventBridgeActivity.newIntent(context, Integer.parseInt(eventId)));
        } else if (uri.getHost().equals("sportsCategory")) {
            String categoryId = uri.getQueryParameter("categoryId");
            if (categoryId == null) {
                return;
            }
            // No new activity is started. If the link came from a product detail screen, that
            // screen is finished first so the main activity's sports list is visible. This relies
            // on TicketlinkMainActivity.mContext holding the main activity; the cast fails
            // otherwise.
            if(context instanceof ProductDetailWebviewActivity)
                ((ProductDetailWebviewActivity)context).finish();

            ((TicketlinkMainActivity)TicketlinkMainActivity.mContext).moveSportsClubGameList(categoryId, null);

        } else if (uri.getHost().equals("clubProductList")) {
            // Opens the same screen as sportsClubGameList, with the subCategory parameter used as
            // the category and clubId in the team position. Both are required.
            String clubId = uri.getQueryParameter("clubId");
            String categoryId = uri.getQueryParameter("subCategory");
            if (categoryId == null || clubId == null) {
                return;
            }
            context.startActivity(SportsTeamProductWebviewActivity.newIntent(context,categoryId,clubId));
        } else if(strUri.startsWith(SCHEME_LINKON)) {
            // Matched by prefix, and productId takes precedence over bridgeId, with empty values
            // treated as absent. For example, linkon?productId=12&bridgeId=3 opens the product
            // detail, and linkon with neither opens the main list.
            String productId = uri.getQueryParameter("productId");
            String bridgeId = uri.getQueryParameter("bridgeId");

            if(productId != null && productId.isEmpty() == false) {
                context.startActivity(LinkonDetailWebviewActivity.newIntent(context, productId));
            }
            else if(bridgeId != null && bridgeId.isEmpty() == false) {
                context.startActivity(MultiBridgeActivity.newIntent(context, bridgeId));
            }
            else {
                context.startActivity(LinkonActivity.newIntent(context));
            }
        } else if(uri.getHost().equals("esports") || uri.getHost().equals("eSports")){
            // Both spellings of the host are accepted because the host comparison is
            // case-sensitive. An absent or empty tabId opens the default tab.
            String tabId = uri.getQueryParameter("tabId");
            Intent intent = null;
            if (tabId == null || tabId.isEmpty()) {
                intent = ESportsWebviewActivity.newIntent(context);
            } else {
                intent = ESportsWebviewActivity.newIntent(context, tabId);
            }
            context.startActivity(intent);
        } else if(uri.getHost().equals(COUPON)){        //쿠폰함
            // An absent or empty couponId opens the coupon box without preselecting a coupon.
            String couponId = uri.getQueryParameter("couponId");
            Intent intent = null;
            if (couponId == null || couponId.isEmpty()) {
                intent = CouponActivity.newIntent(context);
            } else {
                intent = CouponActivity.newIntent(context, couponId);
            }
            context.startActivity(intent);
        }else if(strUri.startsWith(SCHEME_PLAN_EXHIBITION)){        //기획전
            // Matched by prefix of the raw link; an absent or empty tabId opens the default tab.
            String tabId = uri.getQueryParameter("tabId");
            Intent intent = null;
            if (tabId == null || tabId.isEmpty()) {
                intent = PlanExhibitionWebviewActivity.newIntent(context);
            } else {
                intent = PlanExhibitionWebviewActivity.newIntent(context, tabId);
            }
            context.startActivity(intent);
        }else if(strUri.startsWith(SCHEME_EVENT_DETAIL)){
            // An absent or empty eventId opens the event list screen rather than a detail.
            String eventId = uri.getQueryParameter("eventId");

            Intent intent = null;
            if (eventId == null || eventId.isEmpty()) {
                intent = EventActivity.newIntent(context);
            } else {
                intent = EventActivity.newIntent(context, eventId);
            }
            context.startActivity(intent);

        }else if(uri.getHost().equals(NOTICE)){//공지사항
            // A non-empty noticeId is appended as a path segment. For example noticeId=55 gives
            // the notice base URL plus /55, and no noticeId leaves the base URL unchanged.
            String noticeId = uri.getQueryParameter("noticeId");
            String noticeLink = "";

            if(noticeId != null && noticeId.isEmpty() == false) {
                noticeLink = "/" + noticeId;
            }

            String url = API_URL.TICKETLINK_WEBVIEW.NOTICE.getUrl() + noticeLink;

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget.NOTICE.getTargetType());
            intent.putExtra("targetUrl", url);

            context.startActivity(intent);
        }else if(uri.getHost().equals(HELP_CENTER_MAIN)){
            // 도움말
            context.startActivity(HelpCenterWebviewActivity.newIntent(context));
        }else if(uri.getHost().equals(HELP_CENTER_INQUIRY_ONE_ON_ONE)){
            // 1:1 문의하기
            context.startActivity(CommonStaticWebViewActivity.forInquiryOneOnOne(context));
        }else if(uri.getHost().equals(HELP_CENTER_INQUIRY_HISTORY)){
            // 문의내역
            context.startActivity(CommonStaticWebViewActivity.forInquiryHistory(context));
        }else if(uri.getHost().equals(PLANNING)){
            // 기획전, 전시 화면
            uri.getQueryParameter("type");
            // Chooses the target by precedence: a non-empty categoryId wins over categoryName,
            // which wins over neither. planningEventId is passed in every case and may be null.
            String planningEventId = uri.getQueryParameter("planningEventId");
            String categoryId = uri.getQueryParameter("categoryId");
            String categoryName = uri.getQueryParameter("categoryName");

            Intent intent = null;
            if(categoryId != null && categoryId.isEmpty() == false) {
                intent = PlanningWebviewActivity.moveSportsWithCategoryId(context, categoryId, planningEventId);
            }
            else if(categoryName != null && categoryName.isEmpty() == false) {
                intent = PlanningWebviewActivity.moveSportsWithCategoryName(context, categoryName, planningEventId);
            }
            else {
                intent = PlanningWebviewActivity.newIntent(context, planningEventId);
            }

            context.startActivity(intent);

        }else if(uri.getHost().equals(DEVICE_AUTH)){
            // Needs no parameters; the device authentication web view is opened directly.
            context.startActivity(DeviceAuthWebViewActivity.newIntent(context));
        }else if(strUri.startsWith(SCHEME_LOGOUT)){
            ((TicketlinkMainActivity)TicketlinkMainActivity.mContext).paycoLogout();
        }else if(uri.getHost().equals(WITH_DRAWAL)){
            ((TicketlinkMainActivity)TicketlinkMainActivity.mContext).showWithdrawActivity();
        } else if(strUri.startsWith(SCHEME_CAPTCHA)) {
            // Matched by prefix of the raw link and opens the captcha information page in the
            // static web view.
            context.startActivity(CommonStaticWebViewActivity.forCaptchaInfo(context));
        } else if(uri.getHost().equals(RESERVE) || strUri.startsWith(SCHEME_OPEN_RESERVATION)) {

            // Reached either by the exact host reserve or by the openReservation prefix. A missing
            // or empty scheduleId ends the method. A non-numeric value makes Integer.parseInt
            // throw, and the reservation is always opened with the SPORTS type.
            String scheduleId = uri.getQueryParameter("scheduleId");
            if(scheduleId == null || scheduleId.isEmpty() ){
                return;
            }
            Intent intent = ReservationActivity.newIntent(context, Integer.parseInt(scheduleId), ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType());
            context.startActivity(intent);

        } else if(uri.getHost().equals(RESERVE_DETAIL)) {
            // reserveNo is passed as a string, so no numeric parsing happens here. A missing or
            // empty value ends the method.
            String reserveNo = uri.getQueryParameter("reserveNo");

            if(reserveNo == null || reserveNo.isEmpty()) {
                return;
            }
            context.startActivity(MyPageReservationDetailWebviewActivity.newIntent(context, reserveNo));
        }else if(uri.getHost().equals(WAITING_RESERVATION)) {
            context.startActivity(MyPageWaitingReservationWebviewActivity.newIntent(context));
        }else if(uri.getHost().equals(MOBILE_ENTRANCE_SCHEME)){
            // 모바일입장권 화면
            context.startActivity(MobileEntranceCardActivity.newIntent(context));
        }else if(uri.getHost().equals(OPEN_SOURCE_LICENSE)) {
            // The page address comes from a string resource rather than the link, so the link only
            // selects which page is shown.
            String targetType = CommonStaticWebViewActivity.ExternalTarget.OPEN_SOURCE_LICENSE.getTargetType();
            String targetUrl = context.getResources().getString(R.string.ticket_link_open_source_license);

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", targetType);
            intent.putExtra("targetUrl", targetUrl);

            context.startActivity(intent);
        } else if (uri.getHost().equals(HOME_TYPE)) {
            // Opens nothing. It only stores the type parameter on the application object, and
            // passes null along when the parameter is absent.
            String type = uri.getQueryParameter("type");
            TLApplication.getInstance().setHomeType(type);
        } else if (strUri.startsWith(SCHEME_FACILITY_LOGIN)) {
            ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).startSportsClubLogin(TLApplication.getInstance().isLoggedIn());
        }else if (strUri.startsWith(SCHEME_FACILITY_LOGOUT)) {
            ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).sportsClubLogout();
        } else if (strUri.startsWith(SCHEME_NOTICE)) {

            // Reached only when the raw link starts with the notice scheme but its host is not
            // exactly notice, since the earlier host branch takes exact matches. It always opens
            // the notice list without an id.
            String url = API_URL.TICKETLINK_WEBVIEW.NOTICE.getUrl() ;
            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget.NOTICE.getTargetType());
            intent.putExtra("targetUrl", url);

            context.startActivity(intent);
        }else if (strUri.startsWith(SCHEME_TERM_USE_AGREEMENT)) {
            // Each terms branch here and below pairs one ExternalTarget type with a URL from a
            // string resource, using the same targetType and targetUrl extras as the web link
            // branch.
            String targetType = CommonStaticWebViewActivity.ExternalTarget.TERM_USER_AGREEMENT.getTargetType();
            String targetUrl = context.getResources().getString(R.string.ticket_link_term_use_agreement);

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", targetType);
            intent.putExtra("targetUrl", targetUrl);

            context.startActivity(intent);
        }else if (strUri.startsWith(SCHEME_TERM_PERSONAL_INFOMATION)) {
            String targetType = CommonStaticWebViewActivity.ExternalTarget.PRIVACY_PROTECTION_POLICY.getTargetType();
            String targetUrl = context.getResources().getString(R.string.ticket_link_term_personal_privacy_policy);

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", targetType);
            intent.putExtra("targetUrl", targetUrl);

            context.startActivity(intent);
        }else if (strUri.startsWith(SCHEME_TERM_YOUTH)) {
            String targetType = CommonStaticWebViewActivity.ExternalTarget.TERM_YOUTH.getTargetType();
            String targetUrl = context.getResources().getString(R.string.ticket_link_term_youth);

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", targetType);
            intent.putExtra("targetUrl", targetUrl);

            context.startActivity(intent);
        }else if (strUri.startsWith(SCHEME_TERM_BUSINESS_INFOMATION)) {
            String targetType = CommonStaticWebViewActivity.ExternalTarget.BUSINESS_INFORMATION.getTargetType();
            String targetUrl = context.getResources().getString(R.string.ticket_link_term_business_information);

            Intent intent = new Intent(context, CommonStaticWebViewActivity.class);
            intent.putExtra("targetType", targetType);
            intent.putExtra("targetUrl", targetUrl);

            context.startActivity(intent);
        } else if (strUri.startsWith(SCHEME_TOUR_CATEGORY)) {
            // Switches the main activity to its tour home instead of starting a screen. It casts
            // the static mContext, so that field must hold the main activity.
            final TicketlinkMainActivity activity
                    = ((TicketlinkMainActivity) TicketlinkMainActivity.mContext);
            activity.moveTourHome();
        } else if (strUri.startsWith(SCHEME_TOUR_PRODUCT_LIST)) {
            // The url parameter is required and is passed through as the page for the tour product
            // list.
            final String url = uri.getQueryParameter("url");
            if (url != null) {
                context.startActivity(TourListWebviewActivity.requestTourProductList(context, url));
            }
        } else if (strUri.startsWith(SCHEME_TOUR_PRODUCT_DETAIL)) {
            final String url = uri.getQueryParameter("url");
            if (url != null) {
                context.startActivity(TourProductDetailWebviewActivity.newIntent(context, url));
            }
        } else if (strUri.startsWith(SCHEME_TOUR_RESERVE_LIST)) {
            // Needs no parameters. Like the other prefix checks, it also matches longer links that
            // begin with the tour reserve list scheme.
            context.startActivity(TourListWebviewActivity.requestTourReserveList(context));
        }
    }

}
