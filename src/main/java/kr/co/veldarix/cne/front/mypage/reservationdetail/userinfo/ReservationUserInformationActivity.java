/*
 * Shows a reservation's user information entries in a vertical RecyclerView, with the list
 * arriving through the launching Intent. onCreate builds a presenter around that list and asks it
 * to set up the adapter. It then attaches whatever adapter exists at that point and asks the
 * presenter for the data. The view callbacks create the adapter once, starting from an empty list,
 * and later push entries into that same instance. An error can end the screen through
 * showAlertDialogAndFinish, whose dialog button finishes the activity.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.ReservationUserInformationAdapter;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.model.SeasonTicketUserInfo;

public class ReservationUserInformationActivity
        extends BaseActivity implements ReservationUserInformationView {

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private ReservationUserInformationPresenter presenter;
    private ReservationUserInformationAdapter adapter;

    public static final String EXTRA_RESERVE_USER_INFO_LIST = "reserveUserInformationList";

    /****************************************************************************
     * REGION UI Init
     ****************************************************************************/

    private void initLayoutManager() {
        // The default LinearLayoutManager lays rows out vertically, one row per entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Toolbar navigation goes through onBackPressed, so it acts like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xFF41B40A);
    }

    /****************************************************************************
     * REGION Actions
     ****************************************************************************/

    public static Intent newIntent(Context context, List<SeasonTicketUserInfo> reserveUserInformationList) {

        // The caller must pass an ArrayList of Parcelable elements; the cast throws
        // ClassCastException for any other List type. onCreate reads the extra back under the same
        // key.
        Intent intent = new Intent(context, ReservationUserInformationActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_RESERVE_USER_INFO_LIST, (ArrayList<? extends Parcelable>) reserveUserInformationList);
        return intent;
    }

    /****************************************************************************
     * REGION Override: ReservationUserInformationView
     ****************************************************************************/

    @Override
    public void displayReservationUserInformation(final List<SeasonTicketUserInfo> reserveUserInformationList) {

        // If data arrives before an adapter exists, setup is requested first. The second check
        // covers the case where that request still left adapter null; the entries are then dropped
        // rather than causing a NullPointerException.
        if (adapter == null) {
            presenter.setupReservationUserInformationAdapter();
        }

        if (adapter != null) {
            adapter.setDataProvider(reserveUserInformationList);
        }
    }

    @Override
    public void initializeReservationUserInformationAdapter() {

        if (adapter == null) {
            // The adapter is created only once, with an empty list. Later data goes through
            // setDataProvider on this same instance, so the RecyclerView keeps showing the adapter
            // it was given.
            adapter = new ReservationUserInformationAdapter(this, new ArrayList<SeasonTicketUserInfo>());
        }
    }

    /****************************************************************************
     * REGION Life Cycle
     ****************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_user_information);

        toolbar = findViewById(R.id.reservation_user_information_toolbar);
        recyclerView = findViewById(R.id.reservation_user_information_recycler_view);

        Intent intent = getIntent();
        // A missing extra yields null, which is handed to the presenter as is.
        ArrayList<SeasonTicketUserInfo> reserveUserInformationList = intent.getParcelableArrayListExtra(EXTRA_RESERVE_USER_INFO_LIST);
        presenter = new ReservationUserInformationPresenterImpl(this, reserveUserInformationList);

        initToolbar();
        initLayoutManager();
        // This call must come before setAdapter. The adapter field is read on the next step, so
        // any adapter created during this call is the one attached. If none was created, null is
        // attached.
        presenter.setupReservationUserInformationAdapter();

        recyclerView.setAdapter(adapter);

        // Data is requested only after the adapter is attached. Entries delivered to
        // displayReservationUserInformation then land in an adapter the RecyclerView already
        // displays.
        presenter.requestReservationUserInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /****************************************************************************
     * REGION Internal Methods
     ****************************************************************************/

    @Override
    public void showAlertDialogAndFinish(String errorMessage) {

        // Shows the alert with an empty title. The activity finishes only when the dialog button
        // is tapped.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);
    }

    /**
     * Replaces the presenter. Later adapter setup and data requests from this view go to the new
     * one.
     */
    public void setPresenter(ReservationUserInformationPresenter presenter) {
        this.presenter = presenter;
    }
}
