package kr.co.veldarix.cne.constants;

/**
 * State of one smart ticket (smartTicketStateCode) as the server sends it: the code is the
 * constant's name.
 */
public enum SmartTicketStatus {
    POSSIBLE,               // 사용 가능
    USED,                   // 사용 완료
    EXPIRED,                // 기간 만료
    NOT_EXIST,              // 티켓 없음
    PRESENT_SEND,           // 선물 보냄
    PRESENT_RECEIVE,        // 선물 받음
    POSSIBLE_RETURN,        // 선물 회수 가능
    IMPOSSIBLE_RETURN;      // 선물 회수 불가

    public String getTicketStatus() {
        return name();
    }
}
