/*
 * Presents the member's smart ticket list. setupRecyclerViewAdapter lets the view build its
 * adapter, and requestSmartTicketList fetches the list. The list given to the constructor is
 * refilled in place, never replaced, and the view shows that same object.
 * startSmartTicketDetailActivity opens one reservation. release drops the view, and from then on
 * every entry point and the pending response callback return early, so a late response changes
 * nothing.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.SmartTicket;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Smart ticket list: asks the server for the member's smart tickets (one row per reservation) and
 * hands them to the view; an empty list shows the no-data notice.
 */
public class SmartTicketPresenterImpl implements SmartTicketPresenter {

    private SmartTicketReceiveView view;
    private final ArrayList<SmartTicket> smartTicketList;

    public SmartTicketPresenterImpl(SmartTicketReceiveView view, ArrayList<SmartTicket> smartTicketList) {
        this.view = view;
        this.smartTicketList = smartTicketList;
    }

    @Override
    public void setupRecyclerViewAdapter() {
        if (view == null) return;

        view.initializeRecyclerViewAdapter();
    }

    @Override
    public void requestSmartTicketList() {
        if (view == null) return;

        // The TypeToken keeps the full generic type JsonResponseBase<ArrayList<SmartTicket>> for
        // parsing the response, which a plain class literal cannot carry.
        Type type = new TypeToken<JsonResponseBase<ArrayList<SmartTicket>>>() {}.getType();
        // The list request sends no parameters. The view is cast to BaseActivity for the listener,
        // so any view passed to this presenter must be one.
        TLApplication.getInstance().getDataManager().requestJson(SmartTicketApiUrl.SMART_TICKET_LIST.getUrl(), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ArrayList<SmartTicket>>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<ArrayList<SmartTicket>> response) {
                        if (view == null) return;

                        // On a failed result the server's message is shown and the screen closes,
                        // and the current list is left untouched.
                        if (!response.getResult().isSuccess()) {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                            return;
                        }

                        // Clearing first replaces the old rows, so a repeated request does not
                        // duplicate them. Null data leaves the list empty, which turns on the
                        // no-data notice below.
                        smartTicketList.clear();
                        if (response.getData() != null) {
                            smartTicketList.addAll(response.getData());
                        }
                        view.showNotDataNoticeView(smartTicketList.isEmpty());
                        view.displaySmartTicket(smartTicketList);
                    }
                });
    }

    @Override
    public void startSmartTicketDetailActivity(SmartTicket smartTicket) {
        if (view == null) return;

        // Only the reservation number is passed on to the detail screen.
        view.launchSmartTicketDetailActivity(smartTicket.getReserveNo());
    }

    @Override
    public void release() {
        // After this call every method and any pending callback do nothing, so it belongs where
        // the screen is torn down.
        view = null;
    }
}
