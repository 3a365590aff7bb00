/*
 * Shows a reservation's saved survey answers as a read-only list, with an edit button when the
 * data allows changes. onCreate reads the reservation number, creates the presenter, and has the
 * adapter built and attached. The data is requested in onResume rather than onCreate, so it loads
 * on first display and again every time the user returns, for example from the edit screen.
 * displayAdditionalInformation puts the answers into the adapter and shows or hides the edit
 * button.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.AdditionalInformationAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit.AdditionalInformationEditActivity;
import kr.co.veldarix.cne.model.ReserveSurveyAnswer;

public class AdditionalInformationActivity extends BaseActivity4 implements AdditionalInformationView {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button editButton;
    private AdditionalInformationPresenter presenter;
    private AdditionalInformationAdapter adapter;
    /**
     * Read from the intent in onCreate, -1 if absent, and passed with every data request and to
     * the edit screen.
     */
    private int reserveNo;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Closes right away with no confirmation, unlike the edit screen, since nothing here can
        // be changed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitleTextColor(Color.parseColor("#41B40A"));
    }

    public static Intent newIntent(Context context, int reserveNo) {
        Intent intent = new Intent(context, AdditionalInformationActivity.class);
        // This literal key has to match the one read in onCreate.
        intent.putExtra("reserveNo", reserveNo);
        return intent;
    }

    /**
     * Falls back to setting up the adapter if it is missing, and skips the data if the adapter is
     * still null. isModify decides whether the edit button shows; each call with true sets a new
     * listener, replacing the old one.
     */
    @Override
    public void displayAdditionalInformation(ArrayList<ReserveSurveyAnswer> reserveSurveyAnswers, boolean isModify) {
        if (adapter == null) {
            presenter.setupAdditionInformationAdapter();
        }

        if (adapter != null) {
            adapter.setDataProvider(reserveSurveyAnswers);
        }

        if (isModify) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                    // Started with startActivity and not for a result; the updated answers come
                    // from the request in onResume when this screen comes back.
                    Intent intent = AdditionalInformationEditActivity.newIntent(AdditionalInformationActivity.this, reserveNo);
                    startActivity(intent);
                }
            });
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializeAdditionalInformationAdapter() {
        if (adapter == null) {
            // Created once with an empty list and, unlike the edit adapter, no context.
            adapter = new AdditionalInformationAdapter(new ArrayList<ReserveSurveyAnswer>());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_information);
        toolbar = (Toolbar) findViewById(R.id.additional_information_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.additional_info_recycler_view);
        editButton = (Button) findViewById(R.id.additional_info_edit_button);
        reserveNo = getIntent().getIntExtra("reserveNo", -1);
        // The presenter is not given reserveNo here; it receives it with each request instead.
        presenter = new AdditionalInformationPresenterImpl(this);

        initToolbar();
        initRecyclerView();
        // The adapter must exist before setAdapter, or the list gets no adapter.
        presenter.setupAdditionInformationAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen sends a fresh request.
        presenter.requestAdditionInformation(reserveNo);
    }

    @Override
    public void showAlertDialogAndFinish(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the screen only after the user dismisses the message.
                finish();
            }
        }, false);
    }

    @Override
    public void setPresenter(AdditionalInformationPresenter presenter) {
        this.presenter = presenter;
    }
}
