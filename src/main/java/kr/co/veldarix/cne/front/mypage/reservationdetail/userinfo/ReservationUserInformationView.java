/*
 * Declares the season ticket user screen calls: adapter setup, showing the users, and an alert
 * that closes the screen.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo;

import java.util.List;

import kr.co.veldarix.cne.model.SeasonTicketUserInfo;

public interface ReservationUserInformationView {

    void initializeReservationUserInformationAdapter();

    void displayReservationUserInformation(List<SeasonTicketUserInfo> reserveUserInformationList);

    void showAlertDialogAndFinish(String errorMessage);
}
