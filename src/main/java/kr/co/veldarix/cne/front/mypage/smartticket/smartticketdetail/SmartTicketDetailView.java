package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail;

import java.util.List;

import kr.co.veldarix.cne.model.SmartTicketDetail;

/**
 * MVP pattern - the smart ticket detail screen, one page per ticket of a reservation.
 */
public interface SmartTicketDetailView {

    void displaySmartTicketDetailViewPager(List<SmartTicketDetail> smartTicketDetailList);

    void initializeViewPagerAdapter();

    void showErrorDialogAndFinish(String messageString);

    void showNotDataNoticeView(boolean isNotDataExistence);
}
