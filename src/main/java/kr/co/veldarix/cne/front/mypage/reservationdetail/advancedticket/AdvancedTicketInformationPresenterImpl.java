/*
 * Shows the advance ticket list given at construction, without any server request. The view sets
 * up its adapter, then requestAdvancedTicketInformation either displays the list or closes the
 * screen.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket;

import android.content.Context;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;

/**
 * Shows the advance tickets the reservation detail handed over; without them the screen closes.
 */
public class AdvancedTicketInformationPresenterImpl implements AdvancedTicketInformationPresenter {

    private final AdvancedTicketInformationView view;
    /**
     * Held as given and read only by requestAdvancedTicketInformation.
     */
    private final List<ReserveAdvanceTicket> reserveAdvanceTickets;

    public AdvancedTicketInformationPresenterImpl(AdvancedTicketInformationView view, List<ReserveAdvanceTicket> reserveAdvanceTickets) {
        this.view = view;
        this.reserveAdvanceTickets = reserveAdvanceTickets;
    }

    @Override
    public void setupAdvancedTicketInformationAdapter() {
        view.initializeAdvancedTicketInformationAdapter();
    }

    @Override
    public void requestAdvancedTicketInformation() {
        // Null and empty are treated alike and show the invalid-data string. The view must be a
        // Context for the string lookup.
        if (reserveAdvanceTickets == null || reserveAdvanceTickets.isEmpty()) {
            view.showAlertDialogAndFinish(((Context) view).getString(R.string.main_banner_dialog_invalidate_data));
            return;
        }
        view.displayAdvancedTicketInformation(reserveAdvanceTickets);
    }
}
