/*
 * Shows one status tab of advance tickets in a RecyclerView, loading them from the my-page advance
 * ticket API one page at a time. onCreateView reads the tab status from the arguments and asks for
 * page 1. The scroll listener asks for nextPage once the last row is visible. Responses go to
 * showTickets, which replaces the list on page 1 and appends after that, or to showErrorDialog;
 * both clear the loading flag. Subclasses can change the request and the row binding.
 */
package kr.co.veldarix.cne.front.mypage.advancedticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.AdvancedTicket;
import kr.co.veldarix.cne.model.AdvancedTicketItem;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * One tab of the member's advance tickets: the usable (AVAIL) or the used and expired (UNAVAIL)
 * ones, page by page as the list is scrolled to its end.
 */
public class AdvancedTicketListFragment extends Fragment {

    /**
     * Tab status from ARGS_TAB_STATUS, sent as the status parameter of every page request.
     */
    protected String tabStatus;
    /**
     * Next page as reported by the server. At 0, its starting value, or below, the scroll listener
     * requests nothing until a response sets a positive value.
     */
    private int nextPage;
    /**
     * True from load until a response or error arrives, so scrolling does not start a second
     * request for the same page.
     */
    private boolean loading;

    /**
     * Shared by the adapter and subclasses; it holds every page loaded so far, in order.
     */
    protected final List<AdvancedTicket> tickets = new ArrayList<>();
    private final TicketAdapter adapter = new TicketAdapter();
    private TextView noTicketTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.advanced_ticket_list_fragment, container, false);
        // getArguments must not be null, so the fragment has to be created with the tab status
        // argument.
        tabStatus = getArguments().getString(MyPageAdvancedTicketActivity.ARGS_TAB_STATUS);
        noTicketTextView = root.findViewById(R.id.no_advanced_ticket_text_view);

        RecyclerView recyclerView = root.findViewById(R.id.advanced_ticket_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step, so all three checks matter: not already loading,
                // a next page exists, and the last visible row is the last item. With 20 items,
                // position 19 visible and nextPage 2, page 2 is requested once.
                if (!loading && nextPage > 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    load(nextPage);
                }
            }
        });

        // The first page is requested on every view creation, and page 1 also resets the list in
        // showTickets.
        load(1);
        return root;
    }

    private void load(int page) {
        // Set before the request goes out; only showTickets and showErrorDialog clear it.
        loading = true;
        requestPage(page);
    }

    /**
     * For tab AVAIL and page 2 this gives status=AVAIL and page=2; the club subclass sends the
     * same parameters.
     */
    protected HashMap<String, String> pageParams(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", tabStatus);
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * Overridable, so a subclass can use another endpoint and response type while still passing
     * results to showTickets or showErrorDialog.
     */
    protected void requestPage(final int page) {
        Type type = new TypeToken<JsonResponseBase<AdvancedTicketItem>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_ADVANCE_TICKET_LIST.getUrl(), pageParams(page), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<AdvancedTicketItem>>((BaseActivity) getActivity()) {
                    @Override
                    public void onResponse(JsonResponseBase<AdvancedTicketItem> response) {
                        // A success without data counts as an error and shows the server message.
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            showTickets(response.getData().getAdvancedTickets(), page, response.getData().getNextPage());
                        } else {
                            showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    protected void showTickets(List<? extends AdvancedTicket> page, int pageNo, int nextPage) {
        // A response that arrives after the fragment has left its activity is dropped here, before
        // any view is touched.
        if (!isAdded()) return;
        loading = false;
        this.nextPage = nextPage;
        // Page 1 replaces what is shown, so a reload does not duplicate rows; later pages append.
        if (pageNo == 1) {
            tickets.clear();
        }
        tickets.addAll(page);
        adapter.notifyDataSetChanged();
        // The no-ticket message shows only when the whole list is empty, not just this page.
        noTicketTextView.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showErrorDialog(String message) {
        if (!isAdded()) return;
        loading = false;
        // The title is empty; the server message is the body.
        TLAlertDialogFragment.showAlertDialog(getParentFragmentManager(), "", message);
    }

    /** Name, number, remaining count and validity of a ticket. */
    protected void bindTicket(TicketViewHolder holder, AdvancedTicket ticket) {
        holder.nameTextView.setText(ticket.getUseInfo());
        holder.numberTextView.setText(ticket.getAdvanceTicketNo());
        holder.remainTextView.setText(ticket.getRemainQuantityInfo());
        holder.validityTextView.setText(DateTimeUtil.convertTimeStampToDateFormat(ticket.getValidityEndDate()));
    }

    /**
     * Holds the four row views; subclasses may overwrite their text in bindTicket.
     */
    protected static class TicketViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView numberTextView;
        final TextView remainTextView;
        final TextView validityTextView;

        TicketViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.ticket_name_text_view);
            numberTextView = itemView.findViewById(R.id.ticket_no_text_view);
            remainTextView = itemView.findViewById(R.id.ticket_remain_text_view);
            validityTextView = itemView.findViewById(R.id.ticket_validity_text_view);
        }
    }

    private class TicketAdapter extends RecyclerView.Adapter<TicketViewHolder> {
        @NonNull
        @Override
        public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.advanced_ticket_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
            // Rows bind through bindTicket, so a subclass can change the row without its own
            // adapter.
            bindTicket(holder, tickets.get(position));
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }
    }
}
