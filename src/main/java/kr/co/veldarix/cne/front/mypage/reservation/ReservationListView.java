package kr.co.veldarix.cne.front.mypage.reservation;

import java.util.List;

import kr.co.veldarix.cne.model.Reserve;

public interface ReservationListView {

    /** nextPage is 0 when there is no further page. */
    void showReservations(List<Reserve> reserves, int page, int nextPage);

    void showErrorDialog(String message);
}
