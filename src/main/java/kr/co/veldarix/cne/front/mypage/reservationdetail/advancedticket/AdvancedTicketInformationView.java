/*
 * Declares the advance ticket screen calls: adapter setup, showing the tickets, and an alert that
 * closes the screen when there are none.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket;

import java.util.List;

import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;

public interface AdvancedTicketInformationView extends BaseView<AdvancedTicketInformationPresenter> {

    void initializeAdvancedTicketInformationAdapter();

    void displayAdvancedTicketInformation(List<ReserveAdvanceTicket> reserveAdvanceTickets);

    void showAlertDialogAndFinish(String message);
}
