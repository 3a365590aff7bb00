/*
 * Shows a reservation's survey questions with editable answers and sends the edited answers on
 * through a presenter. onCreate reads the reservation number from the intent, builds the presenter
 * with this activity as its view, has the adapter set up and attached, then requests the data,
 * which arrives in displayAdditionalQuestion. The confirm button asks the adapter for its answers,
 * and requestEditAdditionInformation forwards answer items to the presenter. Back, the toolbar
 * arrow and cancel all need confirmation before the screen closes, and only the success dialog
 * sets RESULT_OK.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit;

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
import kr.co.veldarix.cne.adapter.AdditionalInformationEditAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerItem;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerList;
import kr.co.veldarix.cne.model.ReserveSurveyQuestionList;

public class AdditionalInformationEditActivity extends BaseActivity4 implements AdditionalInformationEditView {

    /**
     * Intent extra key written by newIntent and read in onCreate, so both sides always agree; the
     * value is an int reservation number.
     */
    public static final String EXTRA_RESERVE_NO = "reserveNo";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AdditionalInformationEditPresenter presenter;
    private AdditionalInformationEditAdapter adapter;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The arrow goes through onBackPressed so that it gets the same discard confirmation as
        // the cancel button and the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(Color.parseColor("#41B40A"));
    }

    public static Intent newIntent(Context context, int reserveNo) {
        Intent intent = new Intent(context, AdditionalInformationEditActivity.class);
        intent.putExtra(EXTRA_RESERVE_NO, reserveNo);
        return intent;
    }

    /**
     * If no adapter exists yet, asks the presenter to set one up and then checks again, because
     * only initializeAdditionalInformationAdapter assigns the field; if it is still null, the
     * questions and answers are not shown.
     */
    @Override
    public void displayAdditionalQuestion(ArrayList<ReserveSurveyQuestionList> questions, ArrayList<ReserveSurveyAnswerList> answers) {
        if (adapter == null) {
            presenter.setupAdditionInformationAdapter();
        }

        if (adapter != null) {
            adapter.setDataProvider(questions,answers);
        }
    }

    /**
     * Builds the adapter once, with empty lists and this activity as context; later calls keep the
     * existing instance, so data given to setDataProvider goes to the adapter already attached to
     * the list.
     */
    @Override
    public void initializeAdditionalInformationAdapter() {
        if (adapter == null) {
            adapter = new AdditionalInformationEditAdapter(this, new ArrayList<ReserveSurveyQuestionList>(), new ArrayList<ReserveSurveyAnswerList>());
        }
    }

    /**
     * Leaving needs confirmation, and only the dialog's positive click finishes; no result is set,
     * so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", getString(R.string.cancel_edit_additional_information), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_information_edit);
        toolbar = (Toolbar) findViewById(R.id.additional_information_edit_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.additional_info_edit_recycler_view);
        Button cancelButton = (Button) findViewById(R.id.additional_info_edit_cancel_button);
        Button confirmButton = (Button) findViewById(R.id.additional_info_edit_confirm_button);
        // Falls back to -1 when the extra is missing, and the value goes to the presenter
        // unchecked.
        int reserveNo = getIntent().getIntExtra(EXTRA_RESERVE_NO, -1);

        presenter = new AdditionalInformationEditPresenterImpl(this,reserveNo);

        initToolbar();
        initRecyclerView();
        // The adapter has to exist before setAdapter and be attached before the data request, so
        // that the displayed items land in the list that is on screen.
        presenter.setupAdditionInformationAdapter();
        recyclerView.setAdapter(adapter);
        presenter.requestAdditionInformation();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The return value is ignored; the collected answers reach the presenter only
               // through requestEditAdditionInformation.
               adapter.getAnswer();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public but not part of the view interface; hands the answer items to the presenter to be
     * saved.
     */
    public void requestEditAdditionInformation(ArrayList<ReserveSurveyAnswerItem> reserveSurveyAnswerItems) {
        presenter.requestEditAdditionInformation(reserveSurveyAnswerItems);
    }

    @Override
    public void showAlertDialogAndFinish(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RESULT_OK is set before finish so that a caller using startActivityForResult can
                // tell that the edit succeeded.
                setResult(RESULT_OK);
                finish();
            }
        }, false);
    }

    @Override
    public void showErrorDialogAndFinish(String message) {

        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The error path finishes without setResult, so the caller sees a cancel.
                finish();
            }
        },false);
    }

    @Override
    public void setPresenter(AdditionalInformationEditPresenter presenter) {
        // Replaces the presenter created in onCreate; every later call goes to this one.
        this.presenter = presenter;
    }
}
