/*
 * Shows a list of advance tickets that are handed over entirely in the launching intent. newIntent
 * packs the list as a parcelable ArrayList, and onCreate unpacks it and gives it to the presenter.
 * The adapter is set up and attached, then the presenter is asked for the information, which comes
 * back through displayAdvancedTicketInformation into the adapter. Messages shown through
 * showAlertDialogAndFinish close the screen once dismissed.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.AdvancedTicketAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;

public class ReservationAdvancedTicketInformationActivity extends BaseActivity4 implements AdvancedTicketInformationView {

    /**
     * Key shared by newIntent and onCreate for the ticket list extra.
     */
    public static final String EXTRA_RESERVE_ADVANCED_TICKET_LIST = "reserveAdvancedTicketList";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AdvancedTicketInformationPresenter presenter;
    private AdvancedTicketAdapter adapter;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The arrow uses onBackPressed, so any back handling this activity has also applies to the
        // toolbar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(Color.parseColor("#41B40A"));
    }

    /**
     * The caller must pass an ArrayList, because any other List implementation fails this cast
     * with a ClassCastException before the intent is built.
     */
    public static Intent newIntent(Context context, List<ReserveAdvanceTicket> reserveAdvanceTicketList) {
        Intent intent = new Intent(context, ReservationAdvancedTicketInformationActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_RESERVE_ADVANCED_TICKET_LIST, (ArrayList<? extends Parcelable>) reserveAdvanceTicketList);
        return intent;
    }

    @Override
    public void displayAdvancedTicketInformation(List<ReserveAdvanceTicket> reserveAdvanceTickets) {
        if (adapter == null) {
            presenter.setupAdvancedTicketInformationAdapter();
        }

        if (adapter != null) {
            adapter.setDataProvider(reserveAdvanceTickets);
        }
    }

    @Override
    public void initializeAdvancedTicketInformationAdapter() {
        if (adapter == null) {
            // Created once with this activity as context and an empty list, and filled later
            // through setDataProvider.
            adapter = new AdvancedTicketAdapter(this, new ArrayList<ReserveAdvanceTicket>());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_advanced_ticket_information);
        toolbar = (Toolbar) findViewById(R.id.reservation_advanced_ticket_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.advanced_ticket_info_recycler_view);

        // Null if the extra is missing; it is passed to the presenter unchecked.
        ArrayList<ReserveAdvanceTicket> reserveAdvanceTicketList = getIntent().getParcelableArrayListExtra(EXTRA_RESERVE_ADVANCED_TICKET_LIST);
        presenter = new AdvancedTicketInformationPresenterImpl(this, reserveAdvanceTicketList);

        initToolbar();
        initRecyclerView();
        // The adapter has to exist and be attached before the request, so that the tickets land in
        // the visible list.
        presenter.setupAdvancedTicketInformationAdapter();
        recyclerView.setAdapter(adapter);
        presenter.requestAdvancedTicketInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showAlertDialogAndFinish(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only exit from the dialog is finishing the screen, and no result is set.
                finish();
            }
        }, false);
    }

    @Override
    public void setPresenter(AdvancedTicketInformationPresenter presenter) {
        // Replaces the presenter built in onCreate for every later call.
        this.presenter = presenter;
    }
}
