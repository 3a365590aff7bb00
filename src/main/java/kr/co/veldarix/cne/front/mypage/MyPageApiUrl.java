/*
 * Builds the app API addresses for the native my-page screens. Each constant holds a path, and
 * getUrl puts the url_tapi_server string resource in front of it. Both the base and the theater
 * switch are read at call time, so they follow the current login. getUrl(int) also fills in
 * {reserveNo}.
 */
package kr.co.veldarix.cne.front.mypage;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * The app API paths of the native my-page screens, on the url_tapi_server base. Paths keep their
 * {name} placeholders; callers fill them. Theater and sports-club members are served under
 * base + "/theater", as API_URL.TICKETLINK_API does.
 */
public enum MyPageApiUrl {

    MY_PAGE_SUMMARY                     ("/mypage/summary")
    , MY_PAGE_RESERVE_BEFOREHAND_INFO   ("/mypage/reserve/beforehand-info")
    , MY_PAGE_RESERVE_LIST              ("/mypage/reserves")
    , MY_PAGE_RESERVE_DETAIL            ("/mypage/reserve/{reserveNo}")
    , MY_PAGE_RESERVE_CANCEL_COMMISSION ("/mypage/reserve/{reserveNo}/cancel-commissions")
    , MY_PAGE_RESERVE_CANCEL_FEE        ("/mypage/reserve/{reserveNo}/cancel-fee")
    , MY_PAGE_RESERVE_CANCEL            ("/mypage/reserve/{reserveNo}/cancel")
    , MY_PAGE_MOBILE_TICKET_ISSUE       ("/mypage/reserve/{reserveNo}/mobile-ticket")
    , MY_PAGE_CASH_RECEIPT              ("/mypage/reserve/{reserveNo}/cash-receipt")
    , MY_PAGE_CASH_RECEIPT_SUBMIT       ("/mypage/reserve/{reserveNo}/cash-receipt/submit")
    , MY_PAGE_SURVEY                    ("/mypage/reserve/{reserveNo}/survey")
    , MY_PAGE_SURVEY_EDIT               ("/mypage/reserve/{reserveNo}/survey/edit")
    , MY_PAGE_SURVEY_SUBMIT             ("/mypage/reserve/{reserveNo}/survey/submit")
    , MY_PAGE_ADVANCE_TICKET_LIST       ("/mypage/advance-tickets")
    , MY_PAGE_CLUB_ADVANCE_TICKET_LIST  ("/mypage/club/advance-tickets")
    ;

    private final String path;

    MyPageApiUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        String base = TLApplication.getInstance().getString(R.string.url_tapi_server);
        // Theater and sports-club members both get /theater between the base and the path. With
        // base B, MY_PAGE_SUMMARY becomes B/theater/mypage/summary for them and B/mypage/summary
        // for everyone else.
        if (TLApplication.getInstance().isTheaterMember() || TLApplication.getInstance().isSportsClubMember()) {
            base += "/theater";
        }
        return base + path;
    }

    /** getUrl with {reserveNo} filled. */
    public String getUrl(int reserveNo) {
        // Replaces every {reserveNo}: 123 on MY_PAGE_RESERVE_CANCEL gives
        // .../mypage/reserve/123/cancel. Paths without the placeholder come back unchanged.
        return getUrl().replace("{reserveNo}", String.valueOf(reserveNo));
    }
}
