package kr.co.veldarix.cne.front.mypage.reservationdetail.commission;

import java.util.List;

import kr.co.veldarix.cne.model.ReserveCancelCommission;

/**
 * Hands the cancellation commission rows of the launching intent to the screen as soon as it is
 * created.
 */
public class CommissionNoticePresenterImpl implements CommissionNoticePresenter {

    private CommissionNoticeView view;

    public CommissionNoticePresenterImpl(CommissionNoticeView view, List<ReserveCancelCommission> cancelCommissionList) {
        this.view = view;
        view.displayCommission(cancelCommissionList);
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
