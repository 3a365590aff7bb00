/*
 * Shows one ticket reservation and lets the user act on it, as the view half of a view/presenter
 * pair. onCreate reads the reservation number from the intent, saves the current window brightness
 * and builds a presenter, which loads the detail and calls back into displayReservationDetail and
 * the other show and launch methods. Listeners on the child widgets pass taps to the presenter,
 * and the presenter answers through those same callbacks. Cancelling runs in a fixed order:
 * cancel() checks the selection, requestCancelFee leads to showCancelFeeGuideDialog, requestCancel
 * follows, and showCancelCompleteDialog reloads the detail. A full-screen barcode overlay hides
 * the toolbar and list while it is open, back closes it, and onDestroy puts the saved brightness
 * back.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constants.AdditionalProductDeliveryState;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.mypage.MyPageManageRefundAccountFragmentDialog;
import kr.co.veldarix.cne.front.listener.BarcodeButtonClickListener;
import kr.co.veldarix.cne.front.linkon.LinkonDetailActivity;
import kr.co.veldarix.cne.front.mypage.cashreceipt.MyPageAskCashReceiptActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo.AdditionalInformationActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.advancedticket.ReservationAdvancedTicketInformationActivity;
import kr.co.veldarix.cne.front.mypage.reservationdetail.userinfo.ReservationUserInformationActivity;
import kr.co.veldarix.cne.front.mypage.seatinfo.SeatInfoWebViewActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.front.mypage.widget.CashReceiptListener;
import kr.co.veldarix.cne.front.mypage.widget.CashReceiptTermDialog;
import kr.co.veldarix.cne.front.mypage.widget.MyPageBarcodeAreaView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageBookingDetailHeaderView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageDetailSubMenu;
import kr.co.veldarix.cne.front.mypage.widget.MyPageLinkOnButtonView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageMobileTicketIssuingView;
import kr.co.veldarix.cne.front.mypage.widget.MyPagePaymentInformationView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageReservationInformationView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageReserveRefundInformationView;
import kr.co.veldarix.cne.front.mypage.widget.MyPageSeatInformationView;
import kr.co.veldarix.cne.model.ReserveAdvanceTicket;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveCancelCommission;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.model.ReserveRefund;
import kr.co.veldarix.cne.model.SeasonTicketUserInfo;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.listener.ImageLoadingListener;

public class MyPageReservationDetailActivity extends BaseActivity4 implements MyPageReservationDetailView {

    /**
     * Intent key for the reservation number. newIntent writes it as an int, and onCreate reads it
     * with -1 as the value for a missing key.
     */
    public static final String EXTRA_RESERVE_NO = "reserveNo";
    /**
     * Only written here, as an extra on the smart ticket intent, where it carries the reserve
     * detail number.
     */
    public static final String EXTRA_TICKET_NO = "ticketNo";
    public static final int REQUEST_CODE_REFRESH = 2000;
    /**
     * Passed to setResult after a cancel completes, so the screen that started this one can tell
     * the booking changed.
     */
    public static final int RESPONSE_CODE_REFRESH = 2000;

    /**
     * Left null when onCreate rejects the intent, so code that runs on that path must check for
     * null, as onDestroy does.
     */
    private MyPageReservationDetailPresenter presenter;

    /**
     * toolbarContainer and swipeRefreshLayout are hidden together while the landscape barcode
     * loads or shows. The back handler and the image load failure and cancel callbacks make them
     * visible again.
     */
    private Toolbar toolbar;
    private LinearLayout toolbarContainer;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Section widgets. Each is filled from the same ReserveDetail on every call to
     * displayReservationDetail.
     */
    private MyPageBookingDetailHeaderView bookingDetailHeaderView;
    private MyPageBarcodeAreaView barcodeAreaView;
    private MyPageReservationInformationView reservationInformationView;
    private MyPageMobileTicketIssuingView mobileTicketIssuingView;
    /**
     * Keeps the ticket and additional product checkboxes. The cancel flow and the refund account
     * callbacks read their selected and checkable lists.
     */
    private MyPageSeatInformationView seatInformationView;
    private MyPagePaymentInformationView paymentInformationView;
    private MyPageReserveRefundInformationView refundInformationView;
    private MyPageLinkOnButtonView linkOnInformationView;

    /**
     * These three submenus are shown only when the loaded detail has matching data.
     * subMenuClickListener tells them apart by view id.
     */
    private MyPageDetailSubMenu advancedTicketSubMenu;
    private MyPageDetailSubMenu userInfoSubMenu;
    private MyPageDetailSubMenu additionalInfoSubMenu;

    /**
     * Full-screen landscape barcode overlay. onBackPressed treats its visibility as the sign that
     * the overlay is open.
     */
    private RelativeLayout barcodeContainer;
    private ImageView barcodeImageView;
    private TextView barcodeNumberTextView;
    private ImageView barcodeCloseView;

    /**
     * Sets this window's brightness override. displayReservationDetail passes 1.0f, full
     * brightness, and onDestroy passes the value captured in onCreate.
     */
    private void setScreenBrightness(float brightness) {
        // Changing the LayoutParams alone has no effect; it only applies once setAttributes is
        // called with it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A pull-to-refresh gesture asks the presenter for the detail with the true argument. Only
     * hideSwipeRefreshProgress turns the spinner off.
     */
    private void initSwipeRefresh() {
        // The spinner cycles through these three color resources.
        swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount, R.color.coupon_fixed_discount
                , R.color.coupon_commission_discount);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestBookingDetail(true);
            }
        });
    }

    /**
     * Makes the toolbar the action bar and shows the up arrow.
     */
    private void initToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the flags are set only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The up arrow goes through onBackPressed, not a plain finish, so it closes the barcode
        // overlay first when that is open.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xff41b40a);
    }

    /**
     * Builds the only intent shape onCreate accepts. A reserveNo of -1 matches the missing-extra
     * sentinel and would be rejected as invalid access.
     */
    public static Intent newIntent(Context context, int reserveNo) {
        Intent intent = new Intent(context, MyPageReservationDetailActivity.class);
        intent.putExtra(EXTRA_RESERVE_NO, reserveNo);
        return intent;
    }

    /**
     * Called once from onCreate after every view is found. The payment and refund sections share
     * one cash receipt listener, and the submenus and the link-on view share one click listener.
     */
    private void bindListeners() {
        barcodeAreaView.setOnButtonClickListener(barcodeButtonClickListener);
        mobileTicketIssuingView.setMobileTicketIssuingListener(mobileTicketIssuingListener);
        seatInformationView.setSeatInformationListener(seatInformationListener);
        paymentInformationView.setRequestCashReceiptListener(cashReceiptListener);
        refundInformationView.setRequestCashReceiptListener(cashReceiptListener);
        advancedTicketSubMenu.setOnClickListener(subMenuClickListener);
        userInfoSubMenu.setOnClickListener(subMenuClickListener);
        additionalInfoSubMenu.setOnClickListener(subMenuClickListener);
        linkOnInformationView.setOnClickListener(subMenuClickListener);
    }

    /**
     * Called each time a detail loads, including after a cancel or a refresh. Every optional
     * section sets both its visible and hidden state, so nothing left over from the previous load
     * stays on screen.
     */
    @Override
    public void displayReservationDetail(ReserveDetail reserveDetail, List<ReserveCancelCommission> reserveCancelCommissions) {
        bookingDetailHeaderView.setReserveDetail(reserveDetail);
        reservationInformationView.setReserveDetail(reserveDetail);
        // The presenter must hand over an ArrayList here. Any other List implementation would
        // throw ClassCastException at this cast.
        reservationInformationView.setReserveCancelCommissions((ArrayList<ReserveCancelCommission>) reserveCancelCommissions);
        paymentInformationView.setReserveDetail(reserveDetail);

        // 바코드 사용하는 경우에만
        if (reserveDetail.getReserveBasic().getBarcodeImageNeedYn().equals("Y")) {
            // The Y/N flag must not be null, because equals is called on it. Brightness is raised
            // only in this branch and is not lowered in the else branch. It goes back to the saved
            // value only in onDestroy.
            barcodeAreaView.setReserveDetail(reserveDetail);
            barcodeAreaView.setVisibility(View.VISIBLE);
            setScreenBrightness(1.0f);
        } else {
            barcodeAreaView.setVisibility(View.GONE);
        }

        // Binds the expand button listener again on every display, even though bindListeners
        // already bound it once.
        barcodeAreaView.setOnButtonClickListener(barcodeButtonClickListener);

        mobileTicketIssuingView.setReserveBasic(reserveDetail.getReserveBasic());
        seatInformationView.setReserveDetail(reserveDetail);

        // The delivery method code must be non-null. Only the exact value ONLINE shows the link-on
        // button, and it gets the detail only in that case.
        if (reserveDetail.getReserveBasic().getDeliveryMethodCode().equals("ONLINE")) {
            linkOnInformationView.setVisibility(View.VISIBLE);
            linkOnInformationView.setReserveDetail(reserveDetail);
        } else {
            linkOnInformationView.setVisibility(View.GONE);
        }

        // The refund section is filled only when the detail says refund info exists, so a hidden
        // section keeps whatever it had before.
        if (!reserveDetail.isHasReserveRefundInfo()) {
            refundInformationView.setVisibility(View.GONE);
        } else {
            refundInformationView.setVisibility(View.VISIBLE);
            refundInformationView.setReserveDetail(reserveDetail);
        }

        // set additional info submenu
        if ((reserveDetail.getReserveSurveyAnswers() != null && reserveDetail.getReserveSurveyAnswers().size() > 0)
                || reserveDetail.isHasReserveSurveyAnswerList()) {
            // Shown when the survey answer list has at least one entry, or when the separate
            // has-list flag is true even if the list is null or empty.
            additionalInfoSubMenu.setVisibility(View.VISIBLE);
        } else {
            additionalInfoSubMenu.setVisibility(View.GONE);
        }

        // set user info submenu
        if (reserveDetail.getSeasonTicketUserInfos() != null && reserveDetail.getSeasonTicketUserInfos().size() > 0) {
            // Shown only for a non-null, non-empty season ticket user list. Tapping it makes the
            // presenter launch the user info screen.
            userInfoSubMenu.setVisibility(View.VISIBLE);
        } else {
            userInfoSubMenu.setVisibility(View.GONE);
        }

        // set advanced ticket submenu
        if (reserveDetail.getReserveAdvanceTicketList() != null && reserveDetail.getReserveAdvanceTicketList().size() > 0) {
            // Shown only for a non-null, non-empty advance ticket list.
            advancedTicketSubMenu.setVisibility(View.VISIBLE);
        } else {
            advancedTicketSubMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the barcode overlay in steps. The main content is set INVISIBLE, not GONE, so the
     * layout keeps its size. Any old bitmap is cleared so a previous barcode is not shown, and the
     * image loads asynchronously. The overlay itself appears only when imageLoadingListener
     * reports success.
     */
    @Override
    public void displayLandscapeBarcode(ReserveBasic reserveBasic) {
        toolbarContainer.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);

        // Clears the earlier image before the new load starts.
        barcodeImageView.setImageBitmap(null);
        // The number under the barcode is the display reservation number, turned into a string.
        barcodeNumberTextView.setText(String.valueOf(reserveBasic.getDisplayReserveNo()));
        barcodeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon shares the back logic, which shows the main content again and
                // hides the overlay.
                onBackPressed();
            }
        });
        // A fixed query suffix is added to the image path, and the result comes back on
        // imageLoadingListener.
        TLApplication.getInstance().getDataManager().loadImage(reserveBasic.getBarcodeImagePath() + "?900x360", imageLoadingListener);
    }

    /**
     * Stops the pull-to-refresh spinner. It returns quietly if the layout field has not been
     * assigned yet.
     */
    @Override
    public void hideSwipeRefreshProgress() {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Picks one of three messages from the refund quote. If the commission is above zero, both
     * amounts go into the fee guide, whatever the refund is, e.g. commission 3000 and refund
     * 47000. If both are 0, a plain confirm message is used. If the commission is 0 and the refund
     * is 50000, only the refund goes into the no-commission guide. Confirming sends the same two
     * lists back to requestCancel.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void showCancelFeeGuideDialog(final ReserveRefund reserveRefund, final List<Integer> reserveDetailNo, final List<Integer> additionalProductOrderNo) {

        // Both amounts are formatted up front, even though the zero-refund branch uses neither.
        String commissionAmount = StringUtil.getIntegerToThousandFormat(reserveRefund.getRefundCommissionAmount());
        String refundAmount = StringUtil.getIntegerToThousandFormat(reserveRefund.getRefundAmount());

        String dialogMessage = null;
        // 위약금이 있는 경우
        if (reserveRefund.getRefundCommissionAmount() > 0) {
            dialogMessage = String.format(getResources().getString(R.string.cancel_fee_guide), commissionAmount, refundAmount);
        } else if (reserveRefund.getRefundAmount() == 0) { // 위약금이 없고 환불금액이 없는경우
            dialogMessage = getResources().getString(R.string.cancel_confirm_message);
        } else { // 위약금 없이 환불금액이 있는경우
            dialogMessage = String.format(getResources().getString(R.string.cancel_fee_guide_without_commission), refundAmount);
        }

        // Confirming passes the lists unchanged, so a null ticket list from a products-only cancel
        // stays null.
        TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", dialogMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.requestCancel(reserveDetailNo, additionalProductOrderNo);
            }
        }, true);
    }

    /**
     * After a cancel succeeds, reloads the detail so the screen shows the new state. It also sets
     * the refresh result code for the caller.
     */
    @Override
    public void showCancelCompleteDialog(String cancelCompleteMessage) {
        presenter.requestBookingDetail();
        setResult(RESPONSE_CODE_REFRESH);
    }

    /**
     * A plain alert with an empty title. The user stays on this screen.
     */
    @Override
    public void showErrorDialog(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage);
    }

    /**
     * The activity ends only when the user presses the dialog button. On the invalid-intent path
     * it stays open with no presenter until then.
     */
    @Override
    public void showErrorDialogAndFinish(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, false);
    }

    /**
     * Opens the mobile ticket info page in the shared static web view. It slides up from the
     * bottom while this screen stays still.
     */
    @Override
    public void launchAboutSmartTicketActivity() {
        Intent aboutSmartTicketIntent = new Intent(this, CommonStaticWebViewActivity.class);
        aboutSmartTicketIntent.putExtra("targetUrl", ApiUrls.NoticeUrlType.ABOUT_MOBILE_TICKET
                .getUrl());
        aboutSmartTicketIntent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget.ABOUT_MOBILE_TICKET
                .getTargetType());
        startActivity(aboutSmartTicketIntent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing);
    }

    /**
     * Starts the smart ticket screen for a result. The reservation and detail numbers are also
     * added under this activity's own extra keys. The result reaches the presenter through
     * onActivityResult.
     */
    @Override
    public void launchSmartTicketActivity(int reserveNo, int reserveDetailNo) {
        Intent smartTicketIntent = SmartTicketDetailWebViewActivity.newIntent(MyPageReservationDetailActivity.this,
                reserveNo,
                reserveDetailNo);
        smartTicketIntent.putExtra(EXTRA_RESERVE_NO, reserveNo);
        smartTicketIntent.putExtra(EXTRA_TICKET_NO, reserveDetailNo);
        startActivityForResult(smartTicketIntent, 9000);
    }

    /**
     * Hands every result to the presenter, both the smart ticket request and the cash receipt
     * request. The presenter decides whether to reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the reservation number is passed. The screen it opens loads its own data.
     */
    @Override
    public void launchAdditionalInformationActivity(int reserveNo) {
        startActivity(AdditionalInformationActivity.newIntent(this, reserveNo));
    }

    /**
     * The list comes from the presenter's loaded detail, after a tap on the user info submenu.
     */
    @Override
    public void launchReservationUserInformationActivity(List<SeasonTicketUserInfo> seasonTicketUserInfoList) {
        startActivity(ReservationUserInformationActivity.newIntent(this, seasonTicketUserInfoList));
    }

    /**
     * Opened from the advance ticket submenu with the presenter's list of advance tickets.
     */
    @Override
    public void launchReservationAdvancedTicketActivity(List<ReserveAdvanceTicket> reserveAdvanceTickets) {
        startActivity(ReservationAdvancedTicketInformationActivity.newIntent(this, reserveAdvanceTickets));
    }

    /**
     * Here the page URL comes from a string resource, not from ApiUrls. It uses the same slide-up
     * transition as the other notice pages.
     */
    @Override
    public void launchAdditionalProductCancelNoticeActivity() {
        Intent intent = new Intent(this, CommonStaticWebViewActivity.class);
        intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget
                .ADDITIONAL_PRODUCT_CANCEL_NOTICE.getTargetType());
        intent.putExtra("targetUrl", getString(R.string.ticketlink_additional_product_cancel_notice));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing);
    }

    /**
     * Ticket cancel notice page, opened from the seat section's notice button.
     */
    @Override
    public void launchReservationTicketCancelNoticeActivity() {
        Intent intent = new Intent(this, CommonStaticWebViewActivity.class);
        intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget
                .TICKET_CANCEL_NOTICE.getTargetType());
        intent.putExtra("targetUrl", getString(R.string.ticketlink_cancel_notice));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing);
    }

    /**
     * Asks for a refund bank account before the cancel goes ahead. After success or a skip, the
     * cancel request is sent again with the ticket and product selections read fresh from the seat
     * section. A skip sends the three-argument form with false. Dismissing the dialog only shows
     * an error, so nothing is cancelled.
     */
    @Override
    public void showRegisterBankAccountDialog(String entryBankAccountMessage) {
        MyPageManageRefundAccountFragmentDialog.show(getSupportFragmentManager(), new MyPageManageRefundAccountFragmentDialog.ManageRefundAccountListener() {
            @Override
            public void onRegisterAccountSuccess(MyPageManageRefundAccountFragmentDialog.BANK_ACCOUNT_REGISTER response) {

                ArrayList<Integer> selectedReserveDetailNoList = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();
                ArrayList<Integer> selectedAdditionalProductNoList = seatInformationView.getSelectedCancelableAdditionalProductIds();
                presenter.requestCancel(selectedReserveDetailNoList, selectedAdditionalProductNoList);
            }

            @Override
            public void onRegisterAccountSkip(MyPageManageRefundAccountFragmentDialog.BANK_ACCOUNT_REGISTER response) {
                ArrayList<Integer> selectedReserveDetailNoList = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();
                ArrayList<Integer> selectedAdditionalProductNoList = seatInformationView.getSelectedCancelableAdditionalProductIds();
                presenter.requestCancel(selectedReserveDetailNoList, selectedAdditionalProductNoList, false);
            }

            @Override
            public void onCanceledDialog(MyPageManageRefundAccountFragmentDialog.BANK_ACCOUNT_REGISTER response) {
                showErrorDialog(getString(R.string.refund_available_register_account));
            }
        });
    }

    /**
     * The positive button opens the issued smart ticket. The negative button reloads the detail,
     * so the new issue status still shows.
     */
    @Override
    public void showSmartTicketIssuingCompleteDialog(String mobileTicketConfirmMessage) {
        TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", mobileTicketConfirmMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.startSmartTicketActivity();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.requestBookingDetail();
            }
        }, false);
    }

    /**
     * An alert whose only button reloads the detail. The mobile ticket handler uses it for states
     * that cannot be issued right now.
     */
    @Override
    public void showRefreshReserveDetailDialog(final String refreshConfirmMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", refreshConfirmMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.requestBookingDetail();
            }
        }, false);

    }

    /******************************************************************************
     * ## Listener Object
     *****************************************************************************/

    private final View.OnClickListener subMenuClickListener = new View.OnClickListener() {
        // Picks the action by view id. The presenter already holds the loaded detail, so no data
        // is passed from here. A view whose id matches no case does nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_info_submenu_view:
                    presenter.startReservationUserInformationActivity();
                    break;
                case R.id.additional_info_submenu_view:
                    presenter.startAdditionalInformationActivity();
                    break;
                case R.id.advanced_ticket_info_submenu_view:
                    presenter.startReservationAdvancedTicketActivity();
                    break;
            }
        }
    };

    /**
     * Only the expand button opens the landscape barcode. The presenter decides whether to call
     * displayLandscapeBarcode.
     */
    private final BarcodeButtonClickListener barcodeButtonClickListener = new BarcodeButtonClickListener() {
        @Override
        public void onButtonClick(View view) {
            if (view.getId() == R.id.barcodeExpandButton) {
                presenter.determineDisplayLandscapeBarcode();
            }
        }
    };

    /**
     * One instance serves both the payment and the refund sections. The cash receipt request is
     * started for a result, so the presenter can act on it when it returns.
     */
    private final CashReceiptListener cashReceiptListener = new CashReceiptListener() {

        @Override
        public void showCashReceiptTerm() {
            CashReceiptTermDialog.show(getSupportFragmentManager());
        }

        @Override
        public void requestCashReceipt() {
            // Passes the detail the presenter has at the moment of the tap, so the request matches
            // the last loaded state.
            Intent intent = MyPageAskCashReceiptActivity.newIntent(MyPageReservationDetailActivity.this, presenter.getReserveDetail
                    ());
            startActivityForResult(intent, 3000);
        }

        @Override
        public void showCashReceiptUnableAlertDialog() {
            TLAlertDialogFragment.showAlertDialog(MyPageReservationDetailActivity.this, null, getResources().getString(R.string
                    .cash_receipt_unable_dialog_message));
        }
    };

    /**
     * Handles the seat section's buttons: the two notice pages, the cancel button, and the
     * per-ticket mobile barcode.
     */
    private final MyPageSeatInformationView.SeatInformationListener seatInformationListener = new MyPageSeatInformationView
            .SeatInformationListener() {
        @Override
        public void onClickCancelNoticeButtonView() {
            presenter.startReservationTicketCancelNoticeActivity();
        }

        @Override
        public void onClickAdditionalProductCancelNoticeButtonView() {
            presenter.startAdditionalProductCancelNoticeActivity();
        }

        // cancel() checks the selection before asking for a fee quote. Additional products can
        // only be cancelled all together. Example: 3 checkable tickets and 2 checkable products.
        // Choosing 1 product gives an error. Choosing both products quotes them, plus any chosen
        // tickets. Choosing 3 tickets and no product asks for confirmation, then quotes the
        // tickets and both products. Choosing 1 ticket quotes that ticket alone. The product order
        // list must not be null.
        @Override
        public void cancel() {

            // 예매한 상품이 시설물 포함인경우
            if (seatInformationView.getReserveDetail().getReserveBasic().getAdditionalProductOrderList().size() > 0) {
                // 취소가능한 시설물을 한개라도 선택한 경우
                if (seatInformationView.getSelectedCancelableAdditionalProductIds().size() > 0) {

                    // 취소가능한 모든 시설물을 선택하지 않은 경우 빠꾸처리
                    if (seatInformationView.selectedCheckableAdditionalProductInformationRowViewArrayList.size() != seatInformationView
                            .checkableAdditionalProductInformationRowViewArrayList.size()) {
                        // Some but not all cancelable products are selected, so the cancel stops
                        // here.
                        showErrorDialog(getResources().getString(R.string.warning_cancelable_additional_product_select));
                        return;
                    }

                    // 시설물이 모두 선택되었는데 티켓까지 선택한경우
                    if (seatInformationView.getSelectedCancelableTicketReserveDetailNumbers().size() > 0) {

                        // Once every product is selected, the request sends the full cancelable
                        // product id list, not the selected one.
                        ArrayList<Integer> selectedCancelableReserveDetailNo = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();
                        ArrayList<Integer> selectedAdditionalProductOrderNo = seatInformationView.getCancelableAdditionalProductIds();
                        presenter.requestCancelFee(selectedCancelableReserveDetailNo, selectedAdditionalProductOrderNo);

                    } else { // 취소가능한 시설물만 선택 되었다면..

                        // A products-only cancel sends null as the ticket list.
                        ArrayList<Integer> selectedAdditionalProductOrderNo = seatInformationView.getCancelableAdditionalProductIds();
                        presenter.requestCancelFee(null, selectedAdditionalProductOrderNo);

                    }
                } else { // 시설물을 하나도 선택하지 않은 경우

                    // 시설물을 하나라도 선택하지 않으면서 티켓도 선택하지 않은 경우 빠꾸
                    if (seatInformationView.getSelectedCancelableTicketReserveDetailNumbers().size() == 0) {
                        // Nothing at all is selected, so the cancel stops before any request.
                        showErrorDialog(getResources().getString(R.string.warning_cancelable_ticket_select));
                        return;
                    }

                    // Read ahead of the check below, but it is only compared when every ticket is
                    // selected. It must not be null by then.
                    String addProductDeliveryStateCode = seatInformationView.getReserveDetail().getReserveBasic()
                            .getAdditionalProductDeliveryStateCode();

                    // 예매한 사물함 때문에 모든 티켓을 취소할수 없을때...
                    if (seatInformationView.selectedCheckableSeatInformationRowViewArrayList.size() == seatInformationView
                            .checkableSeatInformationRowViewArrayList.size()) {

                        // Cancelling every ticket is refused while the additional products are in
                        // the transit state.
                        if (addProductDeliveryStateCode.equals(AdditionalProductDeliveryState.TRANSIT
                                .getAdditionalProductDeliveryState())) {
                            showErrorDialog(getResources().getString(R.string.warning_cancel_ticket_all_in_additional_product_transit));
                            return;
                        }

                    }

                    // 선택한 티켓이 있는데 취소 가슝한 시설물이 있다면?
                    if (seatInformationView.selectedCheckableSeatInformationRowViewArrayList.size() == seatInformationView
                            .checkableSeatInformationRowViewArrayList.size() && seatInformationView
                            .checkableAdditionalProductInformationRowViewArrayList.size() > 0) {
                        // Every ticket is selected and cancelable products exist, so the user is
                        // asked to confirm. Nothing is sent until then.
                        TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", getResources().getString(R.string
                                .warning_cancelable_ticket_select_no_additional_product), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The selections are read again when the user confirms, together
                                // with every cancelable product id.
                                ArrayList<Integer> selectedCancelableReserveDetailNo = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();
                                ArrayList<Integer> selectedAdditionalProductOrderNo = seatInformationView.getCancelableAdditionalProductIds();
                                presenter.requestCancelFee(selectedCancelableReserveDetailNo, selectedAdditionalProductOrderNo);
                            }
                        }, true);
                    } else { // 시설물이 없는 경우 정상적으로 처리
                        // Only some tickets are selected, or there are no cancelable products, so
                        // tickets alone are quoted with a null product list.
                        ArrayList<Integer> selectedCancelableReserveDetailNo = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();

                        ArrayList<Integer> selectedAdditionalProductOrderNo = null;
                        presenter.requestCancelFee(selectedCancelableReserveDetailNo, selectedAdditionalProductOrderNo);
                    }
                }
            }
            // 예매한 상품이 시설물 미포함인경우
            else {
                // 선택한 티켓이 아무것도 없는경우
                if (seatInformationView.getSelectedCancelableTicketReserveDetailNumbers().size() == 0) {
                    showErrorDialog(getResources().getString(R.string.warning_cancelable_ticket_select));
                    return;
                }

                // The booking has no additional products, so the product list is always null here.
                ArrayList<Integer> selectedCancelableReserveDetailNo = seatInformationView.getSelectedCancelableTicketReserveDetailNumbers();

                ArrayList<Integer> selectedAdditionalProductOrderNo = null;
                presenter.requestCancelFee(selectedCancelableReserveDetailNo, selectedAdditionalProductOrderNo);
            }
        }

        // Opens the smart ticket for the reservation number the row passes in. This is the
        // one-argument presenter call, unlike the no-argument call used after issuing.
        @Override
        public void onMobileTicketBarcodeButtonClick(int reserveNo) {
            presenter.startSmartTicketActivity(reserveNo);
        }

    };

    /**
     * Handles the mobile ticket info link and the issue button.
     */
    private final MyPageMobileTicketIssuingView.MobileTicketIssuingListener mobileTicketIssuingListener = new MyPageMobileTicketIssuingView
            .MobileTicketIssuingListener() {
        @Override
        public void onClickAboutMobileTicket() {
            presenter.startAboutSmartTicketActivity();
        }

        @Override
        public void onClickMobileTicketIssueButton(String mobileTicketStatus) {
            // Debug log line with the raw status string the view passes in.
            Log.d("ReservationDetailACT", "[Smart Ticket Status]: " + mobileTicketStatus);
            // Turns the status string into an enum value. Every branch below compares against that
            // value.
            MobileTicketIssueCodes.IssueStatus status = MobileTicketIssueCodes.IssueStatus.codeOf(mobileTicketStatus);

            // An issuable status asks for confirmation, and confirming asks the presenter to issue
            // the ticket. The return skips the schedule check below. A status issued opens the
            // ticket. A not-yet status shows a dialog that reloads the detail. Any other status
            // falls through to the next check.
            if (status.isIssuable()) {
                TLAlertDialogFragment.showConfirmDialog(getSupportFragmentManager(), "", getResources().getString(R.string
                        .mobile_ticket_confirm_dialog_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.requestSmartTicketTicketing();
                    }
                }, true);
                return;
            } else if (status == MobileTicketIssueCodes.IssueStatus.ISSUED) {
                presenter.startSmartTicketActivity();
            } else if (MobileTicketIssueCodes.IssueStatus.isNotYetIssuAble(status)) {
                showRefreshReserveDetailDialog(getResources().getString(R.string.mobile_ticket_issuing_invalidate_not_yet));
            }

            // Checked on its own after the chain above, for any status that is not issuable.
            // Statuses that match nothing here do nothing at all.
            if (MobileTicketIssueCodes.IssueStatus.IMPOSSIBLE_SUPPORT_SCHEDULE == status) {
                showRefreshReserveDetailDialog(getResources().getString(R.string.mobile_ticket_issuing_impossible_schedule));
            }
        }
    };

    /**
     * Results of the landscape barcode image load. Failure and cancel show the main content again
     * and keep the overlay hidden. Only success shows the overlay.
     */
    private final ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, ResponseError failReason) {
            toolbarContainer.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A 90-degree rotation turns a W×H bitmap into H×W, so the barcode lies along the
            // length of the portrait screen. The true argument asks for filtering when the bitmap
            // is transformed.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);

            barcodeImageView.setImageBitmap(rotatedBitmap);
            // The overlay is shown only now, so a failed load never leaves an empty overlay on
            // screen.
            barcodeContainer.setVisibility(View.VISIBLE);
            UIUtil.fadeInAnimation(barcodeContainer);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            toolbarContainer.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Uses the presenter's loaded detail, so it must run after a detail has loaded. The
     * reservation number is passed as a string.
     */
    public void launchSeatInfoActivity() {
        startActivity(SeatInfoWebViewActivity.newIntent(this, String.valueOf(presenter.getReserveDetail().getReserveBasic()
                .getReserveNo())));
    }

    /**
     * Opens the link-on detail for the product id of the loaded reservation.
     */
    public void launchLinkOnActivity() {
        startActivity(LinkonDetailActivity.newIntent(this, presenter.getReserveDetail().getReserveBasic().getProductId()));
    }

    /**
     * When the barcode overlay is open, back closes it and shows the main content again, without
     * leaving the screen. The overlay is set INVISIBLE, which is the state this check reads the
     * next time.
     */
    @Override
    public void onBackPressed() {
        if (barcodeContainer.getVisibility() == View.VISIBLE) {
            toolbarContainer.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            barcodeContainer.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters. Views are found before the intent is checked, so the error path and the
     * back handler can use them. Brightness is read before anything changes it. The presenter is
     * built before the listeners that call into it, and the first load starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_reservation_detail);

        toolbarContainer = (LinearLayout) findViewById(R.id.toolbar_container);
        toolbar = (Toolbar) findViewById(R.id.my_page_reservation_detail_toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        bookingDetailHeaderView = (MyPageBookingDetailHeaderView) findViewById(R.id.my_page_booking_detail_header_view);
        barcodeAreaView = (MyPageBarcodeAreaView) findViewById(R.id.my_page_barcode_area_view);
        reservationInformationView = (MyPageReservationInformationView) findViewById(R.id.my_page_reservation_information_view);
        mobileTicketIssuingView = (MyPageMobileTicketIssuingView) findViewById(R.id.my_page_mobile_ticket_issuing_view);
        seatInformationView = (MyPageSeatInformationView) findViewById(R.id.my_page_seat_information_view);
        paymentInformationView = (MyPagePaymentInformationView) findViewById(R.id.my_page_payment_information_view);
        refundInformationView = (MyPageReserveRefundInformationView) findViewById(R.id.my_page_reservation_refund_information_view);
        advancedTicketSubMenu = (MyPageDetailSubMenu) findViewById(R.id.advanced_ticket_info_submenu_view);
        userInfoSubMenu = (MyPageDetailSubMenu) findViewById(R.id.user_info_submenu_view);
        additionalInfoSubMenu = (MyPageDetailSubMenu) findViewById(R.id.additional_info_submenu_view);
        barcodeContainer = (RelativeLayout) findViewById(R.id.landscapeBarcodeContainer);
        barcodeImageView = (ImageView) findViewById(R.id.landscapeBarcodeImageView);
        barcodeNumberTextView = (TextView) findViewById(R.id.landscapeBarcodeNumberTextView);
        barcodeCloseView = (ImageView) findViewById(R.id.landscapeBarcodeCloseView);
        linkOnInformationView = (MyPageLinkOnButtonView) findViewById(R.id.my_page_link_information_view);

        // An invalid intent leaves the presenter null and skips all listener binding.
        if (getIntent() == null) {
            showErrorDialogAndFinish(getResources().getString(R.string.invalidate_access));
            return;
        }

        // -1 is the default for a missing extra, so the check below treats both a missing and a -1
        // reservation number as invalid access.
        int reserveNo = getIntent().getIntExtra(EXTRA_RESERVE_NO, -1);

        if (reserveNo == -1) {
            showErrorDialogAndFinish(getResources().getString(R.string.invalidate_access));
            return;
        }

        // The window's brightness before this screen raises it. The presenter keeps it and gives
        // it back to onDestroy.
        float screenBrightness = getWindow().getAttributes().screenBrightness;
        presenter = new ReservationDetailPresenterImpl(this, reserveNo, screenBrightness);

        initToolbar();
        initSwipeRefresh();
        bindListeners();
        // First load, using the no-argument form. The pull-to-refresh gesture uses the true form
        // instead.
        presenter.requestBookingDetail();
    }

    @Override
    protected void onDestroy() {
        // presenter is not created when the activity was opened without a valid reservation number
        if (presenter != null) {
            // Puts back the brightness captured in onCreate, since displayReservationDetail may
            // have set it to full. The presenter is then told to release its work before the base
            // class tears down.
            setScreenBrightness(presenter.getSavedBrightness());
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces the presenter that every listener and callback uses. onCreate assigns its own
     * instance directly after building it.
     */
    @Override
    public void setPresenter(MyPageReservationDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
