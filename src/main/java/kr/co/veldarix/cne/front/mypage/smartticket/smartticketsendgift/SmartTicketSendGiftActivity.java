/*
 * Runs the two-step gift flow for a smart ticket. The user first enters a four-digit ticket
 * password, then picks SMS, email, KakaoTalk or LINE, and the activity hands the gift message to
 * that app. It reads the ticket from its launch intent and builds a SmartTicketSendGiftPresenter
 * with itself as the view. It then forwards the password, the current step and the chosen delivery
 * type to that presenter. The overridden view methods are the presenter's way back in: they
 * restyle the step titles, flip the ViewFlipper between the password and delivery screens, and
 * fire the share intent once a message is supplied. If the intent or ticket is missing, an alert
 * is shown and the screen closes once it is dismissed, with no presenter ever created.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.GiftDeliveryView;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.SmartTicketDeliveryMethodView;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.SmartTicketPasswordInputView;
import kr.co.veldarix.cne.model.SmartTicketDetail;
import kr.co.veldarix.cne.util.SystemUtil;

/**
 * 스마트 티켓 선물하기 기능
 */
public class SmartTicketSendGiftActivity extends BaseActivity4 implements SmartTicketSendGiftView {

    /**
     * Extra key under which newIntent stores the ticket and onCreate reads it back, so both sides
     * must use this same constant.
     */
    public static final String EXTRA_SMART_TICKET_DETAIL = "smartTicketDetail";
    public static final int REQUEST_CODE_SMART_TICKET_SEND_GIFT = 7000;

    private Toolbar toolbar;
    private TextView firstStepTitleView;
    private TextView secondStepTitleView;
    private ViewFlipper giftViewFlipper;
    private SmartTicketPasswordInputView passwordInputView;
    private SmartTicketDeliveryMethodView deliveryMethodView;

    /**
     * Created only in onCreate after the ticket extra is validated, so it stays null when the
     * screen closes early; the listeners and onDestroy check for that.
     */
    private SmartTicketSendGiftPresenter presenter;
    /**
     * Slide animations loaded once in onCreate and applied to the flipper only when moving to
     * GiftStep.SECOND.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    //==============================================================================================
    //  MEMBER METHODS
    //==============================================================================================

    private void setupToolbar() {
        // Nothing is set up when the layout has no toolbar view.
        if (this.toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The up arrow runs onBackPressed, so it behaves the same as the system back key.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAnimations() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
    }

    private void setupListeners() {
        /**
         * 비밀번호 입력 화면의 리스너
         */
        passwordInputView.setOnPasswordInputListener(new SmartTicketPasswordInputView.PasswordInputListener() {
            @Override
            public void onInputComplete(String password) {
                // Input is ignored when onCreate bailed out on missing data and no presenter
                // exists.
                if (presenter == null) {
                    return;
                }

                // The password view reports completion only at four characters, so this guard
                // catches shorter values; the dialog finishes the activity when the user responds.
                if (password.length() < 4) {
                    showAlertDialogAndFinish(getString(R.string.smart_ticket_password_invalidate_message));
                    return;
                }

                presenter.setSmartTicketPassword(password);
                presenter.setGiftStep(GiftStep.SECOND);
            }
        });

        /**
         * 전송 방법 선택 화면의 리스너
         */
        deliveryMethodView.setDeliverMethodListener(new SmartTicketDeliveryMethodView.DeliveryTypeListener() {
            @Override
            public void selectDeliveryType(String deliveryType) {
                // getValue uses Enum.valueOf, which throws IllegalArgumentException for any string
                // that is not exactly a constant name, so GiftDeliveryView's type strings must
                // match the DeliveryType names.
                GiftDeliveryView.DeliveryType type = GiftDeliveryView.DeliveryType.getValue(deliveryType);
                onDeliveryTypeSelected(type);
            }
        });
    }

    private void onDeliveryTypeSelected(GiftDeliveryView.DeliveryType type) {
        if (presenter == null) {
            return;
        }

        // Only KakaoTalk and LINE need their app installed; SMS, EMAIL and NONE have no case and
        // go straight to the presenter. Example: choosing LINE without the app shows the
        // not-installed alert and returns, leaving the delivery step open for another choice.
        switch (type) {
            case KAKAO:
                if (!SystemUtil.checkInstalledApplication("com.kakao.talk")) {
                    showAlertDialog(getString(R.string.not_installed_kakao));
                    return;
                }
                break;

            case LINE:
                if (!SystemUtil.checkInstalledApplication("jp.naver.line.android")) {
                    showAlertDialog(getString(R.string.not_installed_line));
                    return;
                }
                break;
        }

        presenter.setSmartTicketDeliveryType(type);
        presenter.requestSendSmartTicket();
    }

    /**
     * 선물하기 기능 실행
     */
    @Override
    public void executeSmartTicketGiftAction(GiftDeliveryView.DeliveryType deliveryType, String sendMessage) {
        // The localized gift title is the subject for every channel and the chooser title in the
        // fallbacks.
        final String title = getString(R.string.smart_ticket_gift_title);

        // Each case finishes the activity only after startActivity succeeds; NONE has no case, so
        // it starts nothing and leaves the screen open.
        switch (deliveryType) {
            case SMS:
                // ACTION_SENDTO with an "sms:" URI and no number opens a messaging app with the
                // body in the sms_body extra and no recipient filled in.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                smsIntent.setData(Uri.parse("sms:"));
                smsIntent.putExtra("sms_body", sendMessage);
                smsIntent.putExtra(Intent.EXTRA_SUBJECT, title);

                // If no app handles the intent, the chooser is shown instead and this activity is
                // not finished.
                try {
                    startActivity(smsIntent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // The system chooser tells the user that no app can handle the request.
                    startActivity(Intent.createChooser(smsIntent, title));
                }
                break;

            case EMAIL:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type targets email apps, and the empty EXTRA_EMAIL array
                // leaves the recipient blank.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, sendMessage);

                try {
                    startActivity(emailIntent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    startActivity(Intent.createChooser(emailIntent, title));
                }
                break;

            case KAKAO:
                Intent kakakoIntent = new Intent(Intent.ACTION_SEND);
                kakakoIntent.setType("text/plain");
                kakakoIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                kakakoIntent.putExtra(Intent.EXTRA_TEXT, sendMessage);
                // setPackage pins the intent to KakaoTalk, so a missing handler surfaces as
                // ActivityNotFoundException rather than as a chooser.
                kakakoIntent.setPackage("com.kakao.talk");

                try {
                    startActivity(kakakoIntent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // Unlike SMS and email, this fallback shows a guide message and finishes the
                    // activity once the dialog is answered.
                    showAlertDialogAndFinish(getString(R.string.cancel_smart_ticket_guide_for_kakao));
                }
                break;

            case LINE:
                Intent lineIntent = new Intent(Intent.ACTION_SEND);
                lineIntent.setType("text/plain");
                lineIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                lineIntent.putExtra(Intent.EXTRA_TEXT, sendMessage);
                // Same pinned-package pattern as KakaoTalk, with the LINE package name and its own
                // guide message on failure.
                lineIntent.setPackage("jp.naver.line.android");

                try {
                    startActivity(lineIntent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    showAlertDialogAndFinish(getString(R.string.cancel_smart_ticket_guide_for_line));
                }
                break;
        }
    }

    //==============================================================================================
    //  OVERRIDE METHODS
    //==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_ticket_send_gift);

        loadAnimations();

        toolbar = (Toolbar) findViewById(R.id.smart_ticket_send_gift_toolbar);

        firstStepTitleView = (TextView) findViewById(R.id.gift_first_step_title_text_view);
        secondStepTitleView = (TextView) findViewById(R.id.gift_second_step_title_text_view);

        giftViewFlipper = (ViewFlipper) findViewById(R.id.smart_ticket_gift_view_flipper);
        passwordInputView = (SmartTicketPasswordInputView) findViewById(R.id.smart_ticket_password_input_view);
        deliveryMethodView = (SmartTicketDeliveryMethodView) findViewById(R.id.smart_ticket_delivery_method_view);

        // A missing intent or ticket ends the screen through a dialog; returning here leaves the
        // toolbar, listeners and presenter unset.
        if (getIntent() == null) {
            showAlertDialogAndFinish(getString(R.string.main_banner_dialog_invalidate_data));
            return;
        }

        // The ticket arrives as a Parcelable placed by newIntent.
        SmartTicketDetail smartTicketDetail = getIntent().getParcelableExtra(EXTRA_SMART_TICKET_DETAIL);
        if (smartTicketDetail == null) {
            showAlertDialogAndFinish(getString(R.string.smart_ticket_invalidate_message));
            return;
        }

        setupToolbar();
        setupListeners();

        presenter = new SmartTicketSendGiftPresenterImpl(this, smartTicketDetail);
        // Every gift flow starts at the password step.
        presenter.setGiftStep(GiftStep.FIRST);
    }

    @Override
    protected void onDestroy() {
        // onCreate에서 잘못된 데이터로 종료된 경우 presenter가 없다
        if (presenter != null) {
            presenter.release();
        }

        super.onDestroy();
    }

    /**
     * The active step's title gets R.style.f_14_T3 and the other gets R.style.f_14_T5, so SECOND
     * swaps the styles used for FIRST.
     */
    @Override
    public void setGiftStepTitleStyle(GiftStep giftStep) {
        if (firstStepTitleView == null || secondStepTitleView == null) {
            return;
        }

        switch (giftStep) {
            case FIRST:
                TextViewCompat.setTextAppearance(firstStepTitleView, R.style.f_14_T3);
                TextViewCompat.setTextAppearance(secondStepTitleView, R.style.f_14_T5);
                break;

            case SECOND:
                TextViewCompat.setTextAppearance(firstStepTitleView, R.style.f_14_T5);
                TextViewCompat.setTextAppearance(secondStepTitleView, R.style.f_14_T3);
                break;
        }
    }

    /**
     * FIRST jumps straight to child 0 and gives the password view the ticket's seat info read
     * through the presenter, so it needs a presenter already set. SECOND sets the slide animations
     * and calls showNext, which advances one child, so it expects the flipper to be showing the
     * password screen.
     */
    @Override
    public void moveGiftStep(GiftStep giftStep) {
        if (giftViewFlipper == null || passwordInputView == null) {
            return;
        }

        switch (giftStep) {
            case FIRST:
                giftViewFlipper.setDisplayedChild(0);
                passwordInputView.setSeatAttributeInfo(presenter.getSmartTicketDetail().getSeatAttributeInfo());
                break;

            case SECOND:
                giftViewFlipper.setInAnimation(inAnimation);
                giftViewFlipper.setOutAnimation(outAnimation);
                giftViewFlipper.showNext();
                break;
        }
    }

    /**
     * A plain alert with an empty title that leaves the activity open.
     */
    @Override
    public void showAlertDialog(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
    }

    /**
     * Like showAlertDialog, but the click listener calls finish, so the screen closes once the
     * user responds; used where the flow cannot continue.
     */
    public void showAlertDialogAndFinish(String message) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        };

        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, listener, false);
    }

    //==============================================================================================
    //  GETTER/SETTER METHODS
    //==============================================================================================

    public void setPresenter(SmartTicketSendGiftPresenter presenter) {
        // onCreate assigns its own presenter, so a value set here before onCreate is overwritten.
        this.presenter = presenter;
    }

    //==============================================================================================
    //  INNER CLASS
    //==============================================================================================

    public enum GiftStep {
        /**
         * FIRST is the password entry screen and SECOND the delivery method screen, matching the
         * flipper moves in moveGiftStep.
         */
        FIRST,
        SECOND
    }

    //==============================================================================================
    //  STATIC METHOD
    //==============================================================================================

    public static Intent newIntent(Context context, SmartTicketDetail smartTicketDetail) {
        // Callers start the screen with this intent so the ticket lands under
        // EXTRA_SMART_TICKET_DETAIL, where onCreate expects it.
        Intent intent = new Intent(context, SmartTicketSendGiftActivity.class);
        intent.putExtra(EXTRA_SMART_TICKET_DETAIL, smartTicketDetail);
        return intent;
    }
}
