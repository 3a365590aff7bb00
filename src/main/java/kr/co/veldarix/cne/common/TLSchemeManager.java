/*
 * Routes an incoming deep-link intent to an app screen chosen by the URI host, returning whether
 * the link was handled here. A pushClick link is first unwrapped to the URI it carries after url=,
 * then tested against the hosts in turn. Most branches read query parameters, build an activity
 * intent and start it from the passed main activity. The My page, booking list, smart ticket list
 * and sports category branches instead switch fragments 500 ms later through the static
 * TicketlinkMainActivity.mContext. Some branches log out a regular or sports club account before
 * navigating, and a booking link without a login opens the login screen first.
 */
package kr.co.veldarix.cne.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.coupon.CouponActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.esports.ESportsWebviewActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.linkon.LinkonActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.linkon.MultiBridgeActivity;
import kr.co.veldarix.cne.front.main.SportsTeamProductWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.faceentrance.MyPageFaceEntranceWebviewActivity;
import kr.co.veldarix.cne.front.mypage.mobileentrance.MobileEntranceCardActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailWebviewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationWebviewActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MypageWaitingReservationDetailWebViewActivity;
import kr.co.veldarix.cne.front.planexhibition.PlanningWebviewActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.smartticket.SmartTicketReceiveWebViewActivity;
import kr.co.veldarix.cne.front.sports.event.SportsEventBridgeActivity;
import kr.co.veldarix.cne.util.StringUtil;

/**
 * 티켓링크 SCHEME MANAGER
 */
public class TLSchemeManager {
    public static final String TAG = TLSchemeManager.class.getSimpleName();

    /**
     * Host names compared with uri.getHost(); SCHEME_PRODUCT is the only full URI among these
     * constants.
     */
    public static final String SCHEME_PRODUCT = "ticketlink://product";
    public static final String PRODUCT = "product";
    public static final String NOTICE = "notice";
    public static final String SMART_TICKET = "smartTicket";
    public static final String LINKON = "linkon";
    public static final String PUSH_CLICK = "pushClick";
    public static final String SMART_TICKET_DETAIL = "smartTicketDetail";
    public static final String SMART_TICKET_LIST = "smartTicketList";
    public static final String SCHEME_EXTERNAL_LINK = "externalLink";
    public static final String RESERVE_DETAIL = "reserveDetail";
    public static final String RESERVATION_LIST = "reservationList";


    /**
     * 티켓링크 스킴으로 액티비티 시작
     *
     * @param tlMainActivity
     */
    public static boolean startActivity(TicketlinkMainActivity tlMainActivity, Intent intent) {
        TLLog.d(TAG, String.format("inetnt data string[%s]", intent.getDataString()));
        TLLog.d(TAG, String.format("inetnt data string[%s]", intent.getDataString()));
        // The link is left unhandled (false) when the intent has no data, the URI has no host, or
        // the host is main.
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        if (uri.getHost() == null) {
            return false;
        }

        if("main".equals(uri.getHost())){
            return false;
        }

        // 풀 스크린푸시 스킴에 대한업데이트.
        if(PUSH_CLICK.equals(uri.getHost())){
            uri = Uri.parse(uri.toString().split("url=")[1]);
        }
        TLLog.d(TAG, String.format("inetnt data getHost[%s]", uri.getHost()));
        if (PRODUCT.equals(uri.getHost())) {
            String productId = uri.getQueryParameter("productId");

            // A missing or empty productId opens nothing, but the link still counts as handled.
            if (productId != null && !productId.equals("")) {
                // The /booking path leads to a reservation; parseInt needs a decimal id, and a
                // non-numeric one throws NumberFormatException out of this method.
                if ( "/booking".equals(uri.getPath())) {
                    // 스포츠 영역
                    int id = Integer.parseInt(productId);

                    if (TLApplication.getInstance().isLoggedIn()) {
                        startReservation(tlMainActivity, id);

                    } else {
                        // Without a login, the id is stored on the activity before the login
                        // screen is opened for a result under request code 9014.
                        tlMainActivity.setProductId(id);
                        tlMainActivity.startActivityForResult(LoginTypeActivity.newIntent(tlMainActivity), 9014);
                    }

                } else {
                    // Other paths open the product detail page; only a sports club session is
                    // logged out first, and a regular session is kept.
                    if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isSportsClubMember()) {
                        logoutSportsClub( tlMainActivity );
                    }
                    Intent goproductDetail = new Intent( tlMainActivity, ProductDetailWebviewActivity.class);
                    goproductDetail.putExtra( "productId", productId );
                    //딥링크로 들어온 상품스키마(product)에 tab의 정보가 있을 경우 상세 화면에 전달한다.
                    if( intent.getDataString().contains("tab=") ){
                        String tabType = intent.getDataString().split("tab=")[1];
                        goproductDetail.putExtra("tab" , tabType);
                    }
                    tlMainActivity.startActivity( goproductDetail );
                }
            }
            return true;
        } else if (NOTICE.equals( uri.getHost() )) {
            // 공지사항 리스트 이동 (HTML)
            String noticeId = uri.getQueryParameter( "noticeId" );
            // Without a noticeId the notice list URL is used; with noticeId=12 the URL gets /12
            // appended.
            String noticeParam = "";

            if (noticeId != null && !noticeId.isEmpty()) {
                noticeParam = "/" + noticeId;
            }

            String url = API_URL.TICKETLINK_WEBVIEW.NOTICE.getUrl() + noticeParam;
            Intent intentn = new Intent( tlMainActivity, CommonStaticWebViewActivity.class );
            intentn.putExtra( "targetType", CommonStaticWebViewActivity.ExternalTarget.NOTICE.getTargetType() );
            intentn.putExtra( "targetUrl", url );
            tlMainActivity.startActivity( intentn );
            return true;
        } else if ("eventDetail".equals( uri.getHost() )) {
            // The event id is passed as text; a missing or empty one opens nothing, yet true is
            // returned.
            String noticeId = uri.getQueryParameter( "eventId" );
            if (noticeId != null && !noticeId.isEmpty()) {
                // EventDetail 화면으로 이동
                tlMainActivity.startActivity(EventActivity.newIntent( tlMainActivity, noticeId ));
            }
            return true;
        } else if("coupon".equals( uri.getHost())) {
            String couponId = uri.getQueryParameter( "couponId" );
            // With a couponId the coupon screen receives it; otherwise it opens without one.
            if (couponId != null && !couponId.isEmpty()) {
                tlMainActivity.startActivity(CouponActivity.newIntent( tlMainActivity, couponId ));
            } else {
                tlMainActivity.startActivity(CouponActivity.newIntent( tlMainActivity ));
            }
            return true;
        } else if("myPage".equals(uri.getHost())) {
            String hashData = uri.getQueryParameter( "hashdata" );
            // A hashdata link reaching a logged-in regular user logs that user out; a sports club
            // member stays logged in, and both then go to My page.
            if( !StringUtil.isNullOrEmpty( hashData ) && TLApplication.getInstance().isLoggedIn() ) {
                if (!TLApplication.getInstance().isSportsClubMember()) {
                    logoutUser(tlMainActivity);
                }
            }

            // The fragment switch runs 500 ms later on this thread's looper, through the static
            // mContext rather than the passed activity, and true is returned before it runs.
            final Handler delayHandler= new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ( (TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveFragmentWithLaunchType( CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.MY_PAGE.getType() );
                }
            }, 500);
            return true;

        } else if ("planning".equals(uri.getHost())) {
            String type = uri.getQueryParameter( "type" );
            String eventId = uri.getQueryParameter( "planningEventId" );
            String categoryId = uri.getQueryParameter( "categoryId" );
            String categoryName = uri.getQueryParameter( "categoryName" );

            Intent intentPlan = null;

            // categoryId takes precedence over categoryName; eventId is passed in all three cases
            // and may be null.
            if( categoryId != null && !categoryId.isEmpty() ) {
                intentPlan = PlanningWebviewActivity.moveSportsWithCategoryId( tlMainActivity, categoryId, eventId );
            } else if ( categoryName != null && !categoryName.isEmpty() ) {
                intentPlan = PlanningWebviewActivity.moveSportsWithCategoryName( tlMainActivity, categoryName, eventId );
            } else {
                intentPlan = PlanningWebviewActivity.newIntent( tlMainActivity, eventId );
            }

            tlMainActivity.startActivity( intentPlan );

            return true;
        } else if ("deviceAuth".equals(uri.getHost())) {
            tlMainActivity.startActivity(DeviceAuthWebViewActivity.newIntent(tlMainActivity));
            return true;
        }  else if ( "clubProductList".equals( uri.getHost() ) ) {
            String hashData = uri.getQueryParameter( "hashdata" );
            // A link carrying hashdata is not handled here (false); without a clubId nothing opens
            // but true is still returned, and subCategory may be null.
            if( !StringUtil.isNullOrEmpty( hashData ) ) {
                return false;
            }

            String clubId = uri.getQueryParameter( "clubId" );
            if( clubId != null ) {
                tlMainActivity.startActivity(SportsTeamProductWebviewActivity.newIntent( tlMainActivity, uri.getQueryParameter( "subCategory" ) , clubId ));
            }

            return true;
        }  else if ( "seatGradeChoice".equals( uri.getHost() ) ) {
            boolean isSportsClubLogin = false;

            // Only hashdata links are handled, so isSportsClubLogin is always true when the
            // reservation screen opens; links without hashdata return false.
            String hashData = uri.getQueryParameter( "hashdata" );
            if( !StringUtil.isNullOrEmpty( hashData ) ) {
                isSportsClubLogin = true;
            } else {
                return false;
            }

            String eventId = uri.getQueryParameter( "eventId" );
            if( eventId != null ) {
                tlMainActivity.startActivity(ReservationActivity.newIntent(tlMainActivity, Integer.parseInt(eventId), ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType(), isSportsClubLogin ) );
            }
            return true;
        } else if ( "mypageBookingList".equals( uri.getHost() ) ) {
            // Handled only for a logged-in user; the booking list tab is then shown after the same
            // 500 ms delay.
            if (TLApplication.getInstance().isLoggedIn() == false) {
                return false;
            }

            final Handler delayHandler= new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ( (TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveFragmentWithLaunchType( CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.BOOKING_LIST.getType() );
                }
            }, 500);
            return true;
        } else if (SMART_TICKET.equals(uri.getHost())) {
            String ticketNo = uri.getQueryParameter("ticketNo");
            String presentId = uri.getQueryParameter("presentId");

            // Both parameters must be present to open the receive screen, and both go through
            // parseInt, so a non-numeric value throws NumberFormatException.
            if (ticketNo != null && presentId != null) {
                tlMainActivity.startActivity(SmartTicketReceiveWebViewActivity.newIntent(tlMainActivity, Integer.parseInt(ticketNo), Integer.parseInt(presentId)));
            }

            return true;
        } else if (SMART_TICKET_DETAIL.equals(uri.getHost())) {
            String reserveNo = uri.getQueryParameter("reserveNo");
            if (reserveNo != null) {
                // The reserve number and index -1 go both into newIntent and into the reserveNo
                // and index extras.
                Intent detailIntent = SmartTicketDetailWebViewActivity.newIntent(tlMainActivity, Integer.parseInt(reserveNo),-1 );
                detailIntent.putExtra("reserveNo", Integer.parseInt(reserveNo));
                detailIntent.putExtra("index",  -1);
                tlMainActivity.startActivity(detailIntent);
            }

            return true;
        } else if(SMART_TICKET_LIST.equals(uri.getHost())) {
            // Switches to the smart ticket tab after 500 ms, with no login check here.
            final Handler handler= new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ( (TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveFragmentWithLaunchType( CATEGORY.TABBAR_TYPE.SMART_TICKET.getType(), CATEGORY.TYPE.SMART_TICKET.getType() );
                }
            }, 500);
            return true;
        }  else if ("sportsCategory".equals( uri.getHost() )  ) {
            // 스포츠클럽 회원으로 로그인된 경우 로그아웃 처리함.
            if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isSportsClubMember()) {
                logoutSportsClub( tlMainActivity );
            }

            // Declared final so the delayed Runnable can read it; it may be null, and the second
            // argument is always null.
            final String categoryId = uri.getQueryParameter( "categoryId" );
            final Handler delayHandler= new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ( (TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveSportsClubGameList( categoryId, null );
                }
            }, 500);
            return true;
        }  else if ("esports".equals( uri.getHost() )  ) {
            String tabId = uri.getQueryParameter( "tabId" );
            Intent esportsIntent = null;
            // A tabId selects the starting tab of the esports screen; without one the default
            // screen opens.
            if( tabId != null ) {
                esportsIntent = ESportsWebviewActivity.newIntent( tlMainActivity, tabId );
            } else {
                esportsIntent = ESportsWebviewActivity.newIntent( tlMainActivity );
            }
            tlMainActivity.startActivity( esportsIntent );
            return true;
        } else if ("sportsEvent".equals(uri.getHost())) {
            // sportsEvent logs out a sports club session, while clubEvent below logs out a regular
            // one; both then open the same bridge screen for a numeric eventId.
            if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isSportsClubMember()) {
                logoutSportsClub( tlMainActivity );
            }
            String eventId = uri.getQueryParameter("eventId");

            if( eventId != null ) {
                tlMainActivity.startActivity(SportsEventBridgeActivity.newIntent(tlMainActivity, Integer.parseInt(eventId)));
            }

            return true;
        } else if ("clubEvent".equals(uri.getHost())) {
            // 일반 계정의 경우 로그아웃 처리함.
            if(TLApplication.getInstance().isLoggedIn() && !TLApplication.getInstance().isSportsClubMember() ){
                logoutUser(tlMainActivity);
            }
            String eventId = uri.getQueryParameter("eventId");
            if( eventId != null ) {
                tlMainActivity.startActivity(SportsEventBridgeActivity.newIntent(tlMainActivity, Integer.parseInt(eventId)));
            }
            return true;
        } else if (LINKON.equals(uri.getHost())) {
            Intent intentLinkon;
            String productId = uri.getQueryParameter("productId");
            String bridgeId = uri.getQueryParameter("bridgeId");

            // productId takes precedence over bridgeId; with neither, the Linkon main screen
            // opens.
            if (productId != null) {
                intentLinkon = LinkonDetailWebviewActivity.newIntent( tlMainActivity, productId );
            } else if (bridgeId != null) {
                intentLinkon = MultiBridgeActivity.newIntent( tlMainActivity, bridgeId );
            } else {
                intentLinkon = LinkonActivity.newIntent( tlMainActivity );
            }

            tlMainActivity.startActivity(intentLinkon);
            return true;
        } else if("faceEntrance".equals( uri.getHost())) {
            tlMainActivity.startActivity( MyPageFaceEntranceWebviewActivity.newIntent(tlMainActivity));
            return true;
        } else if("mobileEntrance".equals( uri.getHost())) {
            tlMainActivity.startActivity(MobileEntranceCardActivity.newIntent(tlMainActivity));
            return true;
            // http , https 링크는 외부 앱으로 연다.
        } else if( "http".equals( uri.getScheme() ) || "https".equals( uri.getScheme() ) ) {
            Intent intentWebview = new Intent();
            intentWebview.setAction( Intent.ACTION_VIEW );
            intentWebview.setData( uri );
            tlMainActivity.startActivity( intentWebview );

            return true;
        } else if(SCHEME_EXTERNAL_LINK.equals( uri.getHost() ) ) {
            // The url parameter is opened only when it parses to an http or https scheme, in any
            // case; anything else is dropped, yet true is returned.
            String externalLink = uri.getQueryParameter( "url" );
            Uri externalUri = externalLink != null ? Uri.parse(externalLink) : null;
            if (externalUri != null && isWebScheme(externalUri.getScheme())) {
                Intent intentWebview = new Intent();
                intentWebview.setAction( Intent.ACTION_VIEW );
                intentWebview.setData( externalUri );
                tlMainActivity.startActivity( intentWebview );
            }

            return true;
        } else if (RESERVE_DETAIL.equals(uri.getHost())) {
            // reserveNo is passed on as text, without parsing.
            String reserveNo = uri.getQueryParameter("reserveNo");

            if (reserveNo != null) {
                Intent detailIntent = MyPageReservationDetailWebviewActivity.newIntent(tlMainActivity, reserveNo);
                tlMainActivity.startActivity(detailIntent);
            }
        }

        // A second chain, reached by every host the chain above did not return on, reserveDetail
        // included.
        if(RESERVATION_LIST.equals(uri.getHost())) {

            final Handler handler= new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ( (TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveFragmentWithLaunchType( CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.BOOKING_LIST.getType() );
                }
            }, 500);
            return true;

        }  else if("waitingReservation".equals(uri.getHost())) {
            String waitingReservationNo = uri.getQueryParameter( "waitingReservationNo" );

            // With a waiting reservation number its detail opens; without one, the waiting
            // reservation list opens.
            if (waitingReservationNo != null) {
                Intent intentWaitingReservation = MypageWaitingReservationDetailWebViewActivity.newIntent(tlMainActivity, waitingReservationNo);
                tlMainActivity.startActivity(intentWaitingReservation);
            }
            else {
                tlMainActivity.startActivity(MyPageWaitingReservationWebviewActivity.newIntent(tlMainActivity));
            }

            return true;
        }

        // Any other host is left unhandled.
        return false;
    }

    /**
     * A null scheme gives false, because equalsIgnoreCase on a literal returns false for null.
     */
    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Opens the reservation of a product for the logged-in member: the sports type for a sports
     * club member, else the regular one. A booking link that waited for a login comes here too.
     */
    public static void startReservation(TicketlinkMainActivity tlMainActivity, int id) {
        if (TLApplication.getInstance().isSportsClubMember()) {
            tlMainActivity.startActivity(ReservationActivity.newIntent(tlMainActivity, id,
                    ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType(), "PRODUCT"));
        } else {
            tlMainActivity.startActivity(ReservationActivity.newIntent(tlMainActivity, id,
                    ReservationActivity.RESERVATION_TYPE.COEX.getReservationType()));
        }
    }

    private static void logoutSportsClub(TicketlinkMainActivity tlMainActivity) {
        tlMainActivity.sportsClubLogout();
    }

    private static void logoutUser(TicketlinkMainActivity tlMainActivity) {
        tlMainActivity.logout();
    }

}
