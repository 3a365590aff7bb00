/*
 * Drives the gift-receive screen. The constructor shows the seat text at once. requestReceiveGift
 * posts presentId and the password to the receive URL for ticketNo, and the result code picks the
 * next screen. The view opens the login, agreement and sleep-account screens, and their results
 * come back through onActivityResult, keyed by the request codes below. release drops the view;
 * afterwards every method and the pending callback return without acting.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketreceivegift;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Receives the gift (ticketNo, presentId) with the password the receiver enters. A wrong password
 * may be entered again; a gift that can't be received closes the screen; a received one opens the
 * smart ticket list. Results of the login (9001), agreement (9011) and sleep-account (9008)
 * screens decide whether the screen stays.
 */
public class SmartTicketReceivePresenterImpl implements SmartTicketReceivePresenter {

    /**
     * onActivityResult matches requestCode against these three values. A result with any other
     * request code matches no case and is ignored.
     */
    static final int REQUEST_CODE_LOGIN = 9001;
    static final int REQUEST_CODE_SLEEP_ACCOUNT = 9008;
    static final int REQUEST_CODE_MEMBER_AGREEMENT = 9011;

    private SmartTicketReceiveView view;
    private final int ticketNo;
    private final int presentId;

    public SmartTicketReceivePresenterImpl(SmartTicketReceiveView view, int ticketNo, int presentId, String seatAttributeInfo) {
        this.view = view;
        this.ticketNo = ticketNo;
        this.presentId = presentId;
        // The view is used here without the null check the other methods make, so the constructor
        // needs a non-null view.
        view.displaySeatAttributeInfo(seatAttributeInfo);
    }

    @Override
    public void startLoginTypeActivity() {
        if (view == null) return;

        view.launchLoginTypeActivity();
    }

    @Override
    public void startMemberAgreementActivity() {
        if (view == null) return;

        view.launchMemberAgreementActivity();
    }

    @Override
    public void requestReceiveGift(String password) {
        if (view == null) return;

        // presentId and the password travel as body parameters, while ticketNo goes into the URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("presentId", String.valueOf(presentId));
        params.put("password", password);

        Type type = new TypeToken<JsonResponseBase<Object>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(SmartTicketApiUrl.SMART_TICKET_RECEIVE.getUrl("ticketNo", ticketNo),
                params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Object>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<Object> response) {
                        if (view == null) return;

                        // Success is tested first. Each error code then picks its own path: an
                        // invalid token asks for login again, and missing agreement or a sleeping
                        // account opens the screen that handles it. The two gift codes close the
                        // screen. Any other failure shows the message and keeps the screen open.
                        int code = response.getResult().getCode();
                        String message = response.getResult().getMessage();
                        if (response.getResult().isSuccess()) {
                            view.launchSmartTicketListActivity();
                        } else if (code == RESPONSE_ERROR_CODE.INVALID_TOKEN.getCode()) {
                            view.showAlertDialogAndLogin(message);
                        } else if (code == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
                            view.launchMemberAgreementActivity();
                        } else if (code == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                            view.launchLiftSleepAccountActivity();
                        } else if (code == RESPONSE_ERROR_CODE.INVALIDATE_SMART_TICKET_GIFT.getCode()
                                || code == RESPONSE_ERROR_CODE.INVALIDATE_GIFT_SELF.getCode()) {
                            view.showAlertDialogAndFinish(message);
                        } else {
                            view.showAlertDialog(message);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) return;

        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // The sleep-account code is tested before RESULT_OK, so that result goes to the
                // lift screen and not to the finish branch below.
                if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    view.launchLiftSleepAccountActivity();
                } else if (resultCode != Activity.RESULT_OK) {
                    view.finishActivity();
                } else if (TLApplication.getInstance().getMember() == null) {
                    view.launchMemberAgreementActivity();
                }
                break;

            case REQUEST_CODE_MEMBER_AGREEMENT:
                // Any result other than RESULT_OK closes the screen; RESULT_OK leaves it open.
                if (resultCode != Activity.RESULT_OK) {
                    view.finishActivity();
                }
                break;

            case REQUEST_CODE_SLEEP_ACCOUNT:
                // A sleeping account that stays asleep can't hold the ticket: log it out.
                if (resultCode != Activity.RESULT_OK) {
                    view.logoutAndFinish();
                }
                break;
        }
    }

    @Override
    public void release() {
        view = null;
    }
}
