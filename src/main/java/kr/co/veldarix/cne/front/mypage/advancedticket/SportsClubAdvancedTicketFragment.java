/*
 * Advance tickets of a sports-club member: the base list fragment with the club endpoint, the club
 * response type, and a row name built from the ticket name and its publish type. Paging, the
 * loading flag and error handling stay in the base class, reached through showTickets and
 * showErrorDialog.
 */
package kr.co.veldarix.cne.front.mypage.advancedticket;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.AdvancedTicket;
import kr.co.veldarix.cne.model.ClubAdvancedTicket;
import kr.co.veldarix.cne.model.ClubAdvancedTicketItem;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * A sports-club member's advance tickets: the club's list, each ticket with its name and the
 * payment it came with.
 */
public class SportsClubAdvancedTicketFragment extends AdvancedTicketListFragment {

    /**
     * Same flow as the base request but with the club URL. The parameters still come from
     * pageParams, and a success without data shows the server message.
     */
    @Override
    protected void requestPage(final int page) {
        Type type = new TypeToken<JsonResponseBase<ClubAdvancedTicketItem>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_CLUB_ADVANCE_TICKET_LIST.getUrl(), pageParams(page), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ClubAdvancedTicketItem>>((BaseActivity) getActivity()) {
                    @Override
                    public void onResponse(JsonResponseBase<ClubAdvancedTicketItem> response) {
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            showTickets(response.getData().getClubAdvancedTickets(), page, response.getData().getNextPage());
                        } else {
                            showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    protected void bindTicket(TicketViewHolder holder, AdvancedTicket ticket) {
        super.bindTicket(holder, ticket);
        // The cast expects every item to be a ClubAdvancedTicket, because this fragment fills its
        // list only through its own requestPage. Any other item type would throw
        // ClassCastException.
        ClubAdvancedTicket clubTicket = (ClubAdvancedTicket) ticket;
        // Overwrites the name the base call set: a ticket named A with publish type B shows as A
        // (B).
        holder.nameTextView.setText(clubTicket.getAdvanceTicketName() + " (" + clubTicket.getPublishType() + ")");
    }
}
