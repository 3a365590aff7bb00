/*
 * Sends period, state and page as request parameters. The page it asked for goes back to the view
 * with the reply's reserve list and next page, so the view can decide whether to replace rows or
 * append them. The handler from attachView is given to each request's listener, so attachView must
 * be called first.
 */
package kr.co.veldarix.cne.front.mypage.reservation;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ReserveForPaging;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;
import kr.co.veldarix.datamanager.listener.NetworkErrorAndProgressHandler;

/**
 * Reservation list pages from the server, filtered by period and state names
 * (MyPageReservationPeriod / MyPageReservationState). Replies that arrive after release are
 * dropped.
 */
public class MyPageReservationListPresenter implements ReservationListPresenter {

    private ReservationListView view;
    /**
     * Set by attachView and read each time a request listener is built.
     */
    private NetworkErrorAndProgressHandler handler;

    public MyPageReservationListPresenter() {
    }

    @Override
    public void attachView(ReservationListView view, NetworkErrorAndProgressHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void requestReservationList(String periodName, String stateName, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("period", periodName);
        params.put("state", stateName);
        // page is final so the reply callback can hand it back unchanged.
        params.put("page", String.valueOf(page));

        Type type = new TypeToken<JsonResponseBase<ReserveForPaging>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_RESERVE_LIST.getUrl(), params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ReserveForPaging>>(handler) {
                    @Override
                    public void onResponse(JsonResponseBase<ReserveForPaging> response) {
                        // release clears only the view; the handler reference stays.
                        if (view == null) return;
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            // Failure, or success with null data, shows the server message
                            // instead.
                            view.showReservations(response.getData().getReserveList(), page, response.getData().getNextPage());
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void release() {
        view = null;
    }
}
