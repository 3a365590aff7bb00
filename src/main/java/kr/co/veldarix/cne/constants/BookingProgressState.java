package kr.co.veldarix.cne.constants;

/**
 * Progress state of a reservation as the server sends it (reserveStateCode). Each code is the
 * constant's name.
 */
public enum BookingProgressState {
    WAIT,               // 입금 대기
    COMPLETE,           // 예매 완료
    PART_CANCEL,        // 부분 취소
    ALL_CANCEL,         // 전체 취소
    RETURN_COMPLETE;    // 반송 완료

    public String getBookingProgressState() {
        return name();
    }
}
