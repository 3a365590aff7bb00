package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail;

/**
 * MVP pattern - loads the smart tickets of a reservation and keeps the screen brightness to restore.
 */
public interface SmartTicketDetailPresenter {

    void setupViewPagerAdapter();

    void requestSmartTicketDetailList();

    /** The page of the ticket the screen was asked to show; 0 when it is not in the list. */
    int getFirstVisibleIndex();

    void setTicketNo(int ticketNo);

    float getSavedBrightness();

    void release();
}
