/*
 * Covers three server loads, seven screen launches, the passing on of activity results, and
 * release when the screen goes away.
 */
package kr.co.veldarix.cne.front.mypage.main;

/**
 * Loads the my-page summary and opens the screens of its menu.
 */
public interface MyPagePresenter {

    void requestMyPageSummary();

    void requestMemberDetail();

    void requestReservationBeforehandInfo();

    void startLiftSleepAccountActivity();

    void startMobileMemberCardActivity();

    void startMobileSeasonCardActivity();

    void startMyPageAdvancedTicketActivity();

    void startMyPageCouponDetailActivity();

    void startMyPageRefundAccountActivity();

    void startSmartTicketListActivity();

    void resultForActivity(int requestCode, int resultCode);

    void release();
}
