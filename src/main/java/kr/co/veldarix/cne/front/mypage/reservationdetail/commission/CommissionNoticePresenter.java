/*
 * Declares only onDestroy, because the commission rows are shown at construction.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.commission;

public interface CommissionNoticePresenter {

    void onDestroy();
}
