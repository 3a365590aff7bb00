/*
 * Declares adapter setup and showing the handed-over advance tickets.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket;

public interface AdvancedTicketInformationPresenter {

    void setupAdvancedTicketInformationAdapter();

    void requestAdvancedTicketInformation();
}
