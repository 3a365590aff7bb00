/*
 * Runs the login screen for sports club members. The user picks a club from a grid of radio
 * buttons, fills in the two credential fields that club requires, accepts two term checkboxes and
 * submits. Views and listeners are set up here, and each user action is passed to a
 * SportsTeamLoginPresenter created in onCreate. The presenter fetches the club list, keeps the
 * selection and performs the login, then calls back into this activity. On success,
 * afterLoginProcess stores the login state on the application object and finishes with RESULT_OK.
 * A fatal error finishes with RESULT_CANCELED once its alert is clicked.
 */
package kr.co.veldarix.cne.front.auth.teamauth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.common.widget.TLRadioButton;
import kr.co.veldarix.cne.constant.PRODUCT;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.SportsClubForAuth;
import kr.co.veldarix.cne.model.SportsClubRequiredField;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.SystemUtil;

public class SportsTeamLoginActivity extends TranslateBaseActivityFromRight implements SportsTeamLoginContract.View {

    private SportsTeamLoginContract.Presenter presenter;
    private Toolbar toolbar;
    /**
     * Holds subtitle labels, divider views and club radio buttons in one grid. It is rebuilt each
     * time the presenter delivers the club list.
     */
    private GridLayout radioButtonContainer;
    private EditText membershipEditText;
    private EditText passwordEditText;
    private TLCheckBox autoLoginCheckBox;
    private TLCheckBox agreeTicketLinkTermCheckBox;
    private TLCheckBox agreePrivacyTermsCheckBox;

    /**
     * Carries no extras. The caller learns the outcome only from the result code set before
     * finish.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SportsTeamLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_team_login);
        toolbar = findViewById(R.id.sports_team_login_toolbar);
        radioButtonContainer = findViewById(R.id.radio_button_container);
        membershipEditText = findViewById(R.id.membership_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        autoLoginCheckBox = findViewById(R.id.auto_login_check_box);
        agreeTicketLinkTermCheckBox = findViewById(R.id.agree_ticketlink_term_check_box);
        agreePrivacyTermsCheckBox = findViewById(R.id.agree_privacy_terms_check_box);
        final ImageView ticketLinkTermsButton = findViewById(R.id.ticketlink_terms_question_button);
        ImageView privacyTermsButton = findViewById(R.id.privacy_terms_question_button);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation checks the trimmed text, but the untrimmed text is what is sent, so
                // surrounding spaces reach the server.
                if (validateInput()) {
                    presenter.requestSportsTeamLogin(membershipEditText.getText().toString(), passwordEditText.getText().toString());
                }
            }
        });
        ticketLinkTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startTicketLinkUseTermActivity();
            }
        });
        privacyTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startTicketLinkPrivacyTermActivity();
            }
        });
        // The presenter is created before requestSportsTeam so that the radio buttons built from
        // its response have a presenter to report clicks to. The click listeners above only read
        // the field when they fire, so assigning it here is early enough.
        presenter = new SportsTeamLoginPresenter(this);
        setupToolbar();
        // The checkbox reflects the saved preference. It is written back only after a successful
        // login.
        restoreAutoLoginCheck();
        presenter.requestSportsTeam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's dataManager is cleared, so later requestSportsTeam or
        // requestSportsTeamLogin calls return without sending anything.
        presenter.release();
    }

    @Override
    public void afterLoginProcess(SportsClubForAuth sportsClubForAuth, Member member, String accessToken) {
        // The auto-login choice is taken from the checkbox as it stands when the member lookup
        // succeeds, not when the button was pressed.
        CommonPreference.setSportsTeamAutoLogin(autoLoginCheckBox.isChecked());
        // The club's theater number, the member, the token and the category id become
        // application-wide state before the screen closes.
        TLApplication.getInstance().setSportsClubMember();
        TLApplication.getInstance().setTheaterNo(sportsClubForAuth.getTheaterNo());
        TLApplication.getInstance().setMember(member);
        TLApplication.getInstance().setTheaterAccessToken(accessToken);
        TLApplication.getInstance().setSportsClubCategoryId(sportsClubForAuth.getCategoryId());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void displayEditTextHint(String firstFieldDescription, String firstFieldInputType, int firstFieldMaxLength, String secondFieldDescription, String secondFieldInputType, int secondFieldMaxLength) {
        // This is reached from presenter.setCurrentSelectedRadioButton, which assigns the
        // selection first, so the tag read here belongs to the club just chosen.
        Log.d("SportsTeamLoginAct", ((SportsClubForAuth) presenter.getCurrentSelectedRadioButton().getTag()).getTheaterName());
        membershipEditText.setHint(firstFieldDescription);
        // Replacing the whole filter array means the length limit follows the currently selected
        // club instead of stacking limits from earlier selections.
        membershipEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(firstFieldMaxLength)});
        passwordEditText.setHint(secondFieldDescription);
        passwordEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(secondFieldMaxLength)});
        // Only the NUMBER input type gives a numeric keyboard. Any other value from the club falls
        // back to plain text.
        if (firstFieldInputType.equals(SportsClubRequiredField.FIELD_INPUT_TYPE.NUMBER.getInputType())) {
            membershipEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            membershipEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (secondFieldInputType.equals(SportsClubRequiredField.FIELD_INPUT_TYPE.NUMBER.getInputType())) {
            // The second field is always masked as a password, in either its numeric or its text
            // variant.
            passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void displaySportsClubRadioButton(List<SportsClubForAuth> sportsClubForAuthList) {
        // Clearing first keeps a repeated delivery of the list from adding a second copy of every
        // view.
        if (radioButtonContainer.getChildCount() > 0) {
            radioButtonContainer.removeAllViews();
        }
        addRadioButtons(sportsClubForAuthList);
    }

    @Override
    public void launchTicketLinkPrivacyTermActivity(String targetType, String title) {
        // Both term screens open the same web view activity. The presenter supplies the target
        // type and title that tell them apart.
        startActivity(CommonStaticWebViewActivity.newIntent(this, targetType, title));
    }

    @Override
    public void launchTicketLinkUseTermActivity(String targetType, String title) {
        startActivity(CommonStaticWebViewActivity.newIntent(this, targetType, title));
    }

    @Override
    public void setPresenter(SportsTeamLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // The alert has an empty title and only shows the message, so the screen stays open for
        // another try.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage);
    }

    @Override
    public void showErrorMessageAndFinish(String errorMessage) {
        // The screen finishes only from the dialog's button click handler, with RESULT_CANCELED.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }, false);
    }

    /**
     * The checks run in a fixed order: first field, second field, use terms, privacy terms. Only
     * the first failure is reported. For an empty field the message is the selected club's field
     * description at index 0 or 1, the same text used as its hint. With no club selected an empty
     * field still fails, but no message is shown.
     */
    private boolean validateInput() {
        if (membershipEditText.getText().toString().trim().isEmpty()) {
            if (presenter.getCurrentSelectedRadioButton() != null) {
                showErrorMessage(((SportsClubForAuth) presenter.getCurrentSelectedRadioButton().getTag()).getRequiredFields().get(0).getFieldDescription());
            }
            return false;
        }
        if (passwordEditText.getText().toString().trim().isEmpty()) {
            if (presenter.getCurrentSelectedRadioButton() != null) {
                showErrorMessage(((SportsClubForAuth) presenter.getCurrentSelectedRadioButton().getTag()).getRequiredFields().get(1).getFieldDescription());
            }
            return false;
        }
        if (!agreeTicketLinkTermCheckBox.isChecked()) {
            showErrorMessage(getString(R.string.validate_error_agree_ticketlink_terms));
            return false;
        }
        if (!agreePrivacyTermsCheckBox.isChecked()) {
            showErrorMessage(getString(R.string.validate_error_privacy_terms));
            return false;
        }
        return true;
    }

    // Sub titles and footers span both columns and start a new row; radio buttons fill the grid row by row.
    private void addRadioButtons(List<SportsClubForAuth> sportsClubForAuthList) {
        // Traced with two columns on [subtitle A, club1, club2, club3, footer, subtitle B, club4]:
        // A goes to row 0; club1 and club2 go to row 1; club3 goes to row 2, column 0; the footer
        // goes to row 3 and moves the cursor to row 4; B bumps the cursor to row 5 and sits there;
        // club4 goes to row 6, column 0.
        int currentRow = 0;
        int currentColumn = 0;
        int totalColumnsPerRow = radioButtonContainer.getColumnCount();
        for (int i = 0; i < sportsClubForAuthList.size(); i++) {
            SportsClubForAuth sportsClubForAuth = sportsClubForAuthList.get(i);
            if (sportsClubForAuth.getItemType() == PRODUCT.ITEM_TYPE.SUB_TITLE.getItemType()) {
                // Every subtitle except the first moves down one row first, leaving a gap above
                // it.
                if (i != 0) {
                    currentRow++;
                }
                // Subtitles and footers always span columns 0 and 1, while radio buttons wrap at
                // getColumnCount.
                GridLayout.Spec columnSpec = GridLayout.spec(0, 2);
                GridLayout.Spec rowSpec = GridLayout.spec(currentRow);
                TextView textView = new TextView(this);
                textView.setText(sportsClubForAuth.getCategoryName());
                TextViewCompat.setTextAppearance(textView, R.style.f_13_T10);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.setMargins((int) SystemUtil.convertDp2Px(this, 10), (int) SystemUtil.convertDp2Px(this, 20), (int) SystemUtil.convertDp2Px(this, 10), 0);
                radioButtonContainer.addView(textView, layoutParams);
                currentRow++;
                currentColumn = 0;
            } else if (sportsClubForAuth.getItemType() == PRODUCT.ITEM_TYPE.FOOTER.getItemType()) {
                View view = new View(this);
                GridLayout.Spec columnSpec = GridLayout.spec(0, 2);
                // The divider goes one row below the cursor, because the cursor row may already
                // hold a half-filled row of radio buttons.
                GridLayout.Spec rowSpec = GridLayout.spec(currentRow + 1);
                view.setBackgroundColor(0xffe5e5e5);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // The divider is as wide as the screen and 1dp tall, with 15dp of space above it.
                layoutParams.width = SystemUtil.getScreenWidth(this);
                layoutParams.height = (int) SystemUtil.convertDp2Px(this, 1);
                layoutParams.setMargins(0, (int) SystemUtil.convertDp2Px(this, 15), 0, 0);
                radioButtonContainer.addView(view, layoutParams);
                // The cursor moves past the divider row, so the next radio button starts on a
                // fresh row.
                currentRow = currentRow + 2;
                currentColumn = 0;
            } else {
                GridLayout.Spec columnSpec = GridLayout.spec(currentColumn);
                GridLayout.Spec rowSpec = GridLayout.spec(currentRow);
                Drawable buttonDrawable = ContextCompat.getDrawable(this, R.drawable.common_radio_button_selector);
                TLRadioButton radioButton = new TLRadioButton(this);
                radioButton.setText(sportsClubForAuth.getTheaterName());
                radioButton.setButtonDrawable(buttonDrawable);
                radioButton.setTag(sportsClubForAuth);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setCurrentSelectedRadioButton((TLRadioButton) v);
                    }
                });
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // Each button gets half of the screen width minus 60dp. For example, a 1080px
                // screen at density 3 gives (1080 - 180) / 2 = 450px.
                layoutParams.width = (int) (SystemUtil.getScreenWidth(this) - SystemUtil.convertDp2Px(this, 60)) / 2;
                layoutParams.setMargins((int) SystemUtil.convertDp2Px(this, 20), (int) SystemUtil.convertDp2Px(this, 10), (int) SystemUtil.convertDp2Px(this, 0), 0);
                // The first radio button built becomes the default selection. Its field hints and
                // input types are applied at once, before any click. A selection held from an
                // earlier build is left in place.
                if (presenter.getCurrentSelectedRadioButton() == null) {
                    presenter.setCurrentSelectedRadioButton(radioButton);
                }
                radioButtonContainer.addView(radioButton, layoutParams);
                currentColumn++;
                // When the column count is reached, the cursor wraps to column 0 of the next row.
                if (currentColumn == totalColumnsPerRow) {
                    currentRow++;
                    currentColumn = 0;
                }
            }
        }
    }

    private void restoreAutoLoginCheck() {
        autoLoginCheckBox.setChecked(CommonPreference.getSportsTeamAutoLogin());
    }

    private void setupToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Up navigation behaves like Back. No result is set, so the caller receives the Activity
        // default, RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_arrow_black);
    }
}
