/*
 * Callbacks the smart ticket list presenter drives: set up and fill the list, turn the no-data
 * notice on when the list is empty, open a reservation's detail, or show an error and close.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist;

import java.util.List;

import kr.co.veldarix.cne.model.SmartTicket;

/**
 * MVP pattern - the smart ticket list screen.
 */
public interface SmartTicketReceiveView {

    void displaySmartTicket(List<SmartTicket> smartTicketList);

    void initializeRecyclerViewAdapter();

    void launchSmartTicketDetailActivity(int reserveNo);

    void showErrorDialogAndFinish(String messageString);

    void showNotDataNoticeView(boolean isNotDataExistence);
}
