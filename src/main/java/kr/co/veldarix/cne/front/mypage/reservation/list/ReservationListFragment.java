/*
 * onCreateView reads the periods and the tab's state from the arguments and builds a presenter
 * with the host activity as progress and error handler. It then requests page 1. Page 1 is also
 * requested again on a new period choice and on a refresh result from the detail screen; reaching
 * the last row requests nextPage. loading and nextPage stop scroll requests while one is pending
 * or after the last page.
 */
package kr.co.veldarix.cne.front.mypage.reservation.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListActivity;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListPresenter;
import kr.co.veldarix.cne.front.mypage.reservation.ReservationListPresenter;
import kr.co.veldarix.cne.front.mypage.reservation.ReservationListView;
import kr.co.veldarix.cne.front.mypage.reservationdetail.MyPageReservationDetailActivity;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;
import kr.co.veldarix.cne.model.Reserve;

/**
 * One tab of the reservation list: the reservations of the tab's state in the chosen period, page
 * by page as the list is scrolled to its end. A reservation opens its detail; a change there
 * (e.g. a cancel) reloads the list.
 */
public class ReservationListFragment extends Fragment implements ReservationListView {

    /**
     * Filter periods in spinner order; must not be empty, since periodIndex starts at 0 and load
     * reads periods.get(periodIndex).
     */
    private ArrayList<MyPageReservationPeriod> periods;
    private MyPageReservationState state;
    /**
     * Spinner position of the current period; starts at 0, matching the spinner's first item.
     */
    private int periodIndex;
    /**
     * Page to request at the list's end; 0 means no page is left, as the reply reports it.
     */
    private int nextPage;
    /**
     * True from a request until its reply or error, so the scroll listener does not ask again in
     * between.
     */
    private boolean loading;

    private ReservationListPresenter presenter;
    private final ReserveAdapter adapter = new ReserveAdapter();
    private TextView noReservationTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reservation_list_fragment, container, false);
        // The fragment must be created with arguments holding ARGS_PERIODS and ARGS_STATE.
        periods = getArguments().getParcelableArrayList(MyPageReservationListActivity.ARGS_PERIODS);
        state = getArguments().getParcelable(MyPageReservationListActivity.ARGS_STATE);

        presenter = new MyPageReservationListPresenter();
        // The host must be a BaseActivity; it serves as the progress and network error handler.
        presenter.attachView(this, (BaseActivity) getActivity());

        noReservationTextView = root.findViewById(R.id.no_reservation_text_view);

        List<String> periodNames = new ArrayList<>();
        for (MyPageReservationPeriod period : periods) {
            periodNames.add(period.getDisplayName());
        }
        Spinner periodSpinner = root.findViewById(R.id.period_spinner);
        periodSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.search_option_item, periodNames));
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection, position 0. Since periodIndex is
                // already 0, that call does not repeat the first load. Example: choosing position
                // 2 sets periodIndex to 2 and loads page 1 of that period.
                if (position != periodIndex) {
                    periodIndex = position;
                    load(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        RecyclerView recyclerView = root.findViewById(R.id.reservation_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows, nextPage 2 and no pending request, last visible position
                // 19 equals 20 - 1, so page 2 is requested; a reply with nextPage 0 ends further
                // loads.
                if (!loading && nextPage > 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    load(nextPage);
                }
            }
        });

        load(1);
        return root;
    }

    private void load(int page) {
        // Set before the request so scroll events during it are ignored.
        loading = true;
        presenter.requestReservationList(periods.get(periodIndex).getName(), state.getName(), page);
    }

    @Override
    public void showReservations(List<Reserve> reserves, int page, int nextPage) {
        loading = false;
        this.nextPage = nextPage;
        // Page 1 replaces the rows (first load, new period or refresh); later pages append.
        if (page == 1) {
            adapter.reserves.clear();
        }
        adapter.reserves.addAll(reserves);
        adapter.notifyDataSetChanged();
        // The empty notice depends on the whole list, so an empty later page does not show it.
        noReservationTextView.setVisibility(adapter.reserves.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorDialog(String message) {
        // Cleared so that scrolling to the end can retry the same nextPage.
        loading = false;
        TLAlertDialogFragment.showAlertDialog(getParentFragmentManager(), "", message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail that reports a refresh reloads, and the list restarts at page 1.
        if (requestCode == MyPageReservationDetailActivity.REQUEST_CODE_REFRESH
                && resultCode == MyPageReservationDetailActivity.RESPONSE_CODE_REFRESH) {
            load(1);
        }
    }

    @Override
    public void onDestroyView() {
        // Replies arriving after this are dropped by the presenter.
        presenter.release();
        super.onDestroyView();
    }

    private void launchReservationDetail(int reserveNo) {
        startActivityForResult(MyPageReservationDetailActivity.newIntent(getContext(), reserveNo),
                MyPageReservationDetailActivity.REQUEST_CODE_REFRESH);
    }

    /** Rows: product, date, state and reservation number with the ticket count. */
    private class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ViewHolder> {
        /**
         * Shared with the fragment, which clears and fills it directly before notifying.
         */
        final List<Reserve> reserves = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Reserve reserve = reserves.get(position);
            holder.productNameTextView.setText(reserve.getProductName());
            holder.dateTextView.setText(reserve.getDisplayDate());
            holder.stateTextView.setText(reserve.getReserveStateName());
            holder.reserveNoTextView.setText(getString(R.string.reservation_list_item_number, reserve.getDisplayReserveNo(), reserve.getReserveCount()));
            // A listener is set at every bind, so a recycled row opens the reservation it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchReservationDetail(reserve.getReserveNo());
                }
            });
        }

        @Override
        public int getItemCount() {
            return reserves.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView productNameTextView;
            final TextView dateTextView;
            final TextView stateTextView;
            final TextView reserveNoTextView;

            ViewHolder(View itemView) {
                super(itemView);
                productNameTextView = itemView.findViewById(R.id.product_name_text_view);
                dateTextView = itemView.findViewById(R.id.reserve_date_text_view);
                stateTextView = itemView.findViewById(R.id.reserve_state_text_view);
                reserveNoTextView = itemView.findViewById(R.id.reserve_no_text_view);
            }
        }
    }
}
