/*
 * Screen where a user accepts a gifted smart ticket by entering its password. newIntent packs the
 * ticket number, present id and seat attribute text, and handleIntentData reads them back into a
 * new SmartTicketReceivePresenterImpl. A user who is not logged in is sent to login, and a
 * logged-in user with no member data is first shown an agreement dialog. A completed password of
 * at least four characters goes to presenter.requestReceiveGift. As the SmartTicketReceiveView,
 * the activity carries out the presenter's requests for dialogs, screen launches, logout and
 * finishing, forwards activity results to it, and releases it on a new intent or on destroy.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketreceivegift;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist.SmartTicketListActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.SmartTicketPasswordInputView;

public class SmartTicketReceiveActivity extends BaseActivity implements SmartTicketReceiveView {
    public static final String EXTRA_TICKET_NUMBER = "ticketNo";
    public static final String EXTRA_PRESENT_ID = "presentId";
    public static final String EXTRA_SEAT_ATTRIBUTE_INFO = "seatAttributeInfo";

    private SmartTicketReceivePresenter presenter;

    private Toolbar toolbar;
    private SmartTicketPasswordInputView passwordInputView;

    /**
     * The extra keys are the same constants that handleIntentData reads.
     */
    public static Intent newIntent(@NonNull Context context, int ticketNo, int presentId, @NonNull String seatAttributeInfo) {
        Intent intent = new Intent(context, SmartTicketReceiveActivity.class);
        intent.putExtra(EXTRA_TICKET_NUMBER, ticketNo);
        intent.putExtra(EXTRA_PRESENT_ID, presentId);
        intent.putExtra(EXTRA_SEAT_ATTRIBUTE_INFO, seatAttributeInfo);
        return intent;
    }

    private void handleIntentData() {
        // With no intent, no presenter is created, so password input and activity results are
        // ignored until the dialog's button finishes the screen.
        if(getIntent() == null) {
            showAlertDialogAndFinish(getString(R.string.invalidate_access));
            return;
        }

        // Missing number extras fall back to -1 and a missing seat text to null; both go to the
        // presenter unchecked.
        int ticketNo = getIntent().getIntExtra(EXTRA_TICKET_NUMBER, -1);
        int presentId = getIntent().getIntExtra(EXTRA_PRESENT_ID, -1);
        String seatInfo = getIntent().getStringExtra(EXTRA_SEAT_ATTRIBUTE_INFO);

        presenter = new SmartTicketReceivePresenterImpl(this, ticketNo, presentId, seatInfo);

        // The login check runs first. A logged-in user with member data gets neither dialog and
        // stays on the password screen.
        if(!TLApplication.getInstance().isLoggedIn()) {
            presenter.startLoginTypeActivity();

        } else if(TLApplication.getInstance().getMember() == null) {
            // The dialog's only action starts the member agreement flow through the presenter.
            TLAlertDialogFragment.showAlertDialog(this, "", getString(R.string.member_agreement_before_smart_ticket_receive), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.startMemberAgreementActivity();
                }
            }, false);
        }
    }

    private void setupToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(-12471286);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ticket_receive);
        toolbar = findViewById(R.id.smart_ticket_receive_toolbar);
        passwordInputView = findViewById(R.id.smart_ticket_password_input_view);

        // Registered before handleIntentData creates the presenter, which is why the listener
        // checks for a null presenter.
        passwordInputView.setOnPasswordInputListener(new SmartTicketPasswordInputView.PasswordInputListener() {
            @Override
            public void onInputComplete(String password) {
                if(presenter == null) {
                    return;
                }
                // For example, "123" has length 3 and only shows the invalid-password alert, while
                // "1234" is sent to the presenter.
                if(password.length() < 4) {
                    showAlertDialog(getString(R.string.smart_ticket_password_invalidate_message));
                } else {
                    presenter.requestReceiveGift(password);
                }
            }
        });

        // The presenter and the login routing come before the toolbar setup.
        handleIntentData();
        setupToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter == null) {
            return;
        }

        // Every result is passed on, including those from the request codes 9001, 9011 and 9008
        // used by the launch methods below.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new gift's extras replace the old ones, and the old gift's presenter is released.
        setIntent(intent);
        if(presenter != null) {
            presenter.release();
        }
        handleIntentData();
    }

    @Override
    public void setPresenter(SmartTicketReceivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlertDialogAndLogin(String message) {
        // Not cancelable by the false flag's position as shown; pressing the button hands control
        // back to the presenter's login start.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //로그인 화면으로 보내기
                presenter.startLoginTypeActivity();
            }
        }, false);
    }

    @Override
    public void showAlertDialogAndFinish(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Activity 종료하기
                finish();
            }
        }, false);
    }

    @Override
    public void showAlertDialog(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
    }

    /**
     * The same request code is sent as an extra and used for the result, so the login screen and
     * onActivityResult both see 9001.
     */
    @Override
    public void launchLoginTypeActivity() {
        Intent intent = LoginTypeActivity.newIntent(this);
        intent.putExtra("requestCode", 9001);
        startActivityForResult(intent, 9001);
    }

    @Override
    public void launchMemberAgreementActivity() {
        startActivityForResult(MemberAgreementActivity.newIntent(this), 9011);
    }

    @Override
    public void launchLiftSleepAccountActivity() {
        startActivityForResult(LiftSleepAccountActivity.newIntent(this), 9008);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Finishing after opening the list means Back does not return to this screen.
     */
    @Override
    public void launchSmartTicketListActivity() {
        startActivity(SmartTicketListActivity.newIntent(this));
        finish();
    }

    /**
     * Logs out through the BaseActivity helper, then closes this screen.
     */
    @Override
    public void logoutAndFinish() {
        directLogout();
        finish();
    }

    @Override
    public void displaySeatAttributeInfo(String seatAttributeInfo) {
        // Ignored when the password view was not found in the layout.
        if(passwordInputView == null) {
            return;
        }
        passwordInputView.setSeatAttributeInfo(seatAttributeInfo);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass tears down the activity.
        if(presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
