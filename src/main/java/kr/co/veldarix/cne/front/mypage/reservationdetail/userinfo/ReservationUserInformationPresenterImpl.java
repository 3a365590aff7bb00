/*
 * Shows the season ticket user list given at construction, without any server request. The view
 * sets up its adapter, then requestReservationUserInformation either displays the list or closes
 * the screen.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo;

import android.content.Context;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.SeasonTicketUserInfo;

/**
 * Shows the season ticket users the reservation detail handed over; without them the screen
 * closes.
 */
public class ReservationUserInformationPresenterImpl implements ReservationUserInformationPresenter {

    private final ReservationUserInformationView view;
    private final List<SeasonTicketUserInfo> userInformationList;

    public ReservationUserInformationPresenterImpl(ReservationUserInformationView view, List<SeasonTicketUserInfo> userInformationList) {
        this.view = view;
        this.userInformationList = userInformationList;
    }

    @Override
    public void setupReservationUserInformationAdapter() {
        view.initializeReservationUserInformationAdapter();
    }

    @Override
    public void requestReservationUserInformation() {
        // Null and empty are treated alike and close the screen with the invalid-data string. The
        // view must also be a Context for the getString cast.
        if (userInformationList == null || userInformationList.isEmpty()) {
            view.showAlertDialogAndFinish(((Context) view).getString(R.string.main_banner_dialog_invalidate_data));
            return;
        }
        view.displayReservationUserInformation(userInformationList);
    }
}
