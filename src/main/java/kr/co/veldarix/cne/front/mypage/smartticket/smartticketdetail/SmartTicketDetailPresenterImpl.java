/*
 * Loads the tickets of one reservation for the detail pager. It also holds which ticket to open
 * first and a brightness value to hand back. requestSmartTicketDetailList refills the list given
 * to the constructor in place, stamps each ticket with its position and the total, then passes the
 * list to the view. getFirstVisibleIndex searches that same list, so it finds the wanted page only
 * after a response has arrived. release drops the view, after which the view-facing methods and
 * the pending callback return without acting.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.SmartTicketDetail;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Smart ticket detail: asks the server for the tickets of the reservation with their barcode
 * state, numbers each one (index of total) and hands them to the view.
 */
public class SmartTicketDetailPresenterImpl implements SmartTicketDetailPresenter {

    private SmartTicketDetailView view;
    private final int reserveNo;
    /**
     * The ticket to open first. setTicketNo can change it, which changes what getFirstVisibleIndex
     * finds.
     */
    private int ticketNo;
    private final ArrayList<SmartTicketDetail> smartTicketDetailList;
    /**
     * Held unchanged for the lifetime of the presenter; getSavedBrightness only returns it.
     */
    private final float savedBrightness;

    public SmartTicketDetailPresenterImpl(SmartTicketDetailView view, int reserveNo, int ticketNo,
                                          ArrayList<SmartTicketDetail> smartTicketDetailList, float savedBrightness) {
        this.view = view;
        this.reserveNo = reserveNo;
        this.ticketNo = ticketNo;
        this.smartTicketDetailList = smartTicketDetailList;
        this.savedBrightness = savedBrightness;
    }

    @Override
    public void setupViewPagerAdapter() {
        if (view == null) return;

        view.initializeViewPagerAdapter();
    }

    @Override
    public void requestSmartTicketDetailList() {
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<ArrayList<SmartTicketDetail>>>() {}.getType();
        // The reservation number goes into the URL under the reserveNo key, and no body parameters
        // are sent. The view is cast to BaseActivity for the listener.
        TLApplication.getInstance().getDataManager().requestJson(SmartTicketApiUrl.SMART_TICKET_DETAIL.getUrl("reserveNo", reserveNo),
                new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ArrayList<SmartTicketDetail>>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<ArrayList<SmartTicketDetail>> response) {
                        if (view == null) return;

                        if (!response.getResult().isSuccess()) {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                            return;
                        }

                        // Clearing first drops the tickets of an earlier response, so a repeated
                        // request does not add duplicate pages.
                        smartTicketDetailList.clear();
                        if (response.getData() != null) {
                            smartTicketDetailList.addAll(response.getData());
                        }
                        // Each ticket gets its 0-based position and the list size. For example,
                        // three tickets become 0, 1 and 2, each of 3. This runs after the list is
                        // complete, so every ticket sees the final size.
                        for (int i = 0; i < smartTicketDetailList.size(); i++) {
                            smartTicketDetailList.get(i).setCurrentIndex(i);
                            smartTicketDetailList.get(i).setTotalCount(smartTicketDetailList.size());
                        }
                        view.showNotDataNoticeView(smartTicketDetailList.isEmpty());
                        view.displaySmartTicketDetailViewPager(smartTicketDetailList);
                    }
                });
    }

    @Override
    public int getFirstVisibleIndex() {
        // Linear search by ticket number. For example, tickets 501, 502 and 503 with ticketNo 503
        // give page 2. An absent ticketNo or an empty list gives page 0.
        for (int i = 0; i < smartTicketDetailList.size(); i++) {
            if (smartTicketDetailList.get(i).getTicketNo() == ticketNo) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    @Override
    public float getSavedBrightness() {
        return savedBrightness;
    }

    @Override
    public void release() {
        view = null;
    }
}
