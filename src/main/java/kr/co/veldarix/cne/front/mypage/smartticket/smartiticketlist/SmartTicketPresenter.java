package kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist;

import kr.co.veldarix.cne.model.SmartTicket;

/**
 * MVP pattern - loads the member's smart tickets and opens one.
 */
public interface SmartTicketPresenter {

    void setupRecyclerViewAdapter();

    void requestSmartTicketList();

    void startSmartTicketDetailActivity(SmartTicket smartTicket);

    void release();
}
