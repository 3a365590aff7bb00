package kr.co.veldarix.cne.front.mypage.reservation;

import kr.co.veldarix.datamanager.listener.NetworkErrorAndProgressHandler;

/**
 * Loads the pages of a member's reservation list for a period and a state.
 */
public interface ReservationListPresenter {

    /** handler shows the progress and the network error screen of the requests. */
    void attachView(ReservationListView view, NetworkErrorAndProgressHandler handler);

    /** page 1 starts the list over. */
    void requestReservationList(String periodName, String stateName, int page);

    void release();
}
