/*
 * Declares adapter setup and showing the handed-over season ticket users.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo;

public interface ReservationUserInformationPresenter {

    void setupReservationUserInformationAdapter();

    void requestReservationUserInformation();
}
