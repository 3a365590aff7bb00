/*
 * Declares the single call that shows the cancellation commission rows.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.commission;

import java.util.List;

import kr.co.veldarix.cne.model.ReserveCancelCommission;

public interface CommissionNoticeView {

    void displayCommission(List<ReserveCancelCommission> cancelCommissionList);
}
