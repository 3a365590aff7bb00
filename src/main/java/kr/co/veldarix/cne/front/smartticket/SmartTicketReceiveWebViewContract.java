/*
 * Pairs the smart-ticket receive screen with its presenter: the presenter's startLoginTypeActivity
 * is answered by the view's launchLoginTypeActivityForReservation with the same request code.
 */
package kr.co.veldarix.cne.front.smartticket;

import kr.co.veldarix.cne.base.BasePresenter;
import kr.co.veldarix.cne.base.BaseView;

public interface SmartTicketReceiveWebViewContract {

    interface View extends BaseView<Presenter> {
        void launchLoginTypeActivityForReservation(int requestCode);
    }

    interface Presenter extends BasePresenter {
        void startLoginTypeActivity(int requestCode);
    }
}
