package kr.co.veldarix.cne.front.mypage.smartticket;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * The app API paths of the native smart-ticket screens, on the url_tapi_server base (under
 * base + "/theater" for theater and sports-club members, as API_URL.TICKETLINK_API does).
 */
public enum SmartTicketApiUrl {

    SMART_TICKET_LIST           ("/smart-ticket/list")
    , SMART_TICKET_DETAIL       ("/smart-ticket/reserve/{reserveNo}")
    , SMART_TICKET_GIFT         ("/smart-ticket/{ticketNo}/gift")
    , SMART_TICKET_RECEIVE      ("/smart-ticket/{ticketNo}/receive")
    ;

    private final String path;

    SmartTicketApiUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        String base = TLApplication.getInstance().getString(R.string.url_tapi_server);
        if (TLApplication.getInstance().isTheaterMember() || TLApplication.getInstance().isSportsClubMember()) {
            base += "/theater";
        }
        return base + path;
    }

    /** getUrl with {name} filled by value. */
    public String getUrl(String name, int value) {
        return getUrl().replace("{" + name + "}", String.valueOf(value));
    }
}
