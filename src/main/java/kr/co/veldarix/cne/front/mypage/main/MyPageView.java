/*
 * Screen side of the my-page menu. It renders the item rows, receives a reloaded member, and shows
 * three kinds of error dialog. It opens the menu's destination screens, including the reservation
 * list with its server-supplied filters, and logs out. MyPagePresenterImpl casts the implementor
 * to BaseActivity for its requests.
 */
package kr.co.veldarix.cne.front.mypage.main;

import java.util.List;

import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MyPageItem;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;

/**
 * The my-page menu as MyPagePresenter drives it.
 */
public interface MyPageView {

    void responseSuccessMemberDetail(Member member);

    void showMyPageListItems(List<MyPageItem> items);

    void showErrorDialog(String errorMessage);

    void showErrorDialogAndFinish(String errorMessage);

    /**
     * Raised when the summary reply carries the sleeping-account code.
     */
    void showSleepAccountErrorDialog(String errorMessage);

    void launchLiftSleepAccountActivity();

    void launchMobileMemberCardActivity();

    void launchMobileSeasonCardActivity();

    void launchMyPageAdvancedTicketActivity();

    void launchMyPageCouponDetailActivity();

    void launchMyPageRefundAccountActivity();

    void launchMyPageReservationListActivity(List<MyPageReservationPeriod> periods, List<MyPageReservationState> states);

    void launchSmartTicketListActivity();

    void logoutAndFinish();
}
