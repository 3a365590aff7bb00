/*
 * Shows a list of cancellation commission entries that arrive in the launching Intent. onCreate
 * reads the list from the extra. If the Intent or the list is missing, it shows an alert whose
 * button closes the screen. Otherwise it hands the list to a presenter, and displayCommission
 * turns each entry into one CancelCommissionRowView inside the container. On the error paths the
 * presenter field stays null, so onDestroy checks it before forwarding teardown.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.commission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.CancelCommissionRowView;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.model.ReserveCancelCommission;

public class CommissionNoticeActivity extends BaseActivity implements CommissionNoticeView {
    private Toolbar toolbar;
    private LinearLayout commissionContainer;
    private CommissionNoticePresenter presenter;

    public static final String EXTRA_KEY_CANCEL_COMMISSION_LIST = "cancelCommissionList";

    /**
     * One shared listener for the toolbar navigation icon. It routes the tap through
     * onBackPressed, so the icon behaves exactly like the system back key.
     */
    private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private void initToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The up indicator is drawn with the close icon. Tapping it still goes through
            // navigationClickListener.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        toolbar.setNavigationOnClickListener(navigationClickListener);
        toolbar.setTitleTextColor(0xFF41B40A);
    }

    /**
     * The caller must pass an ArrayList whose elements are Parcelable, because the cast throws
     * ClassCastException for any other List implementation. onCreate reads the same key back.
     */
    public static Intent newIntent(Context context, List<ReserveCancelCommission> cancelCommission) {

        Intent intent = new Intent(context, CommissionNoticeActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_KEY_CANCEL_COMMISSION_LIST, (ArrayList<? extends Parcelable>) cancelCommission);
        return intent;
    }

    /*****************************************************************************************
     * REGION Override
     ******************************************************************************************/

    @Override
    public void displayCommission(final List<ReserveCancelCommission> cancelCommissionList) {

        // Rows are appended in list order to whatever the container already holds. Nothing is
        // removed first, so a second call adds a second set of rows. An empty list adds nothing.
        int count = cancelCommissionList.size();
        for (int i = 0; i < count; i++) {
            final CancelCommissionRowView cancelCommissionRowView = new CancelCommissionRowView(this, cancelCommissionList.get(i));
            commissionContainer.addView(cancelCommissionRowView);
        }

        commissionContainer.invalidate();
    }

    /*****************************************************************************************
     * REGION Life Cycle
     ******************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commission_notice);

        toolbar = findViewById(R.id.toolbar);
        commissionContainer = findViewById(R.id.cancel_commission_row_container);

        Intent intent = getIntent();
        // A null Intent and an absent extra take the same path: an alert, then finish when its
        // button is tapped. The return stops onCreate before the presenter or toolbar is set up.
        if (intent == null) {
            showAlertDialogAndFinish(getResources().getString(R.string.main_banner_dialog_invalidate_data));
            return;
        }

        ArrayList<ReserveCancelCommission> cancelCommissionList = intent.getParcelableArrayListExtra(EXTRA_KEY_CANCEL_COMMISSION_LIST);
        if (cancelCommissionList == null) {
            showAlertDialogAndFinish(getResources().getString(R.string.main_banner_dialog_invalidate_data));
            return;
        }

        // The presenter gets this view and the list. The toolbar is initialised only afterwards,
        // and only on this successful path.
        presenter = new CommissionNoticePresenterImpl(this, cancelCommissionList);

        initToolbar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate returned early, and this check keeps teardown from
        // failing on those paths.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /*****************************************************************************************
     * REGION Internal Methods
     ******************************************************************************************/

    public void showAlertDialogAndFinish(String errorMessage) {
        // Shows the dialog with an empty title. finish runs only from the button's click handler,
        // so the screen stays open until the user responds.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);
    }

    /**
     * Replaces the presenter built in onCreate. onDestroy notifies whichever presenter was set
     * last.
     */
    public void setPresenter(CommissionNoticePresenter presenter) {
        this.presenter = presenter;
    }
}
