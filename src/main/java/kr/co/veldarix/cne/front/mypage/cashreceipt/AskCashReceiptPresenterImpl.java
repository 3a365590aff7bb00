/*
 * Presenter of the cash receipt screen for one reservation. The screen sets the reservation and
 * builds the method lists, then switches between the personal and business lists.
 * requestCashReceipt loads the product name and amount, and requestCashReceiptIssuing submits the
 * chosen method code and number; both use the reservation number. Results go back to the view, and
 * release cuts the view off so later responses are ignored.
 */
package kr.co.veldarix.cne.front.mypage.cashreceipt;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.CashReceipt;
import kr.co.veldarix.cne.model.CashReceiptMethod;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Cash receipt request of one reservation: loads the product and amount the receipt is for, offers
 * the personal methods (phone or card number) or the business number, and submits the chosen
 * method with its number.
 */
public class AskCashReceiptPresenterImpl implements AskCashReceiptPresenter {

    /**
     * Values for setCurrentCashReceiptMethods: 0 selects personal, 1 selects business.
     */
    public static final int CASH_RECEIPT_PERSONAL = 0;
    public static final int CASH_RECEIPT_BUSINESS = 1;

    /**
     * The view is also cast to Context and BaseActivity, so it must be an activity. release sets
     * it to null, after which every entry point and callback returns early.
     */
    private MyPageAskCashReceiptView view;
    private ReserveDetail reserveDetail;
    private final List<CashReceiptMethod> personalMethods = new ArrayList<>();
    private final List<CashReceiptMethod> businessMethods = new ArrayList<>();

    public AskCashReceiptPresenterImpl(MyPageAskCashReceiptView view) {
        this.view = view;
    }

    @Override
    public void setReserveDetail(ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
    }

    @Override
    public void createCashReceiptMethods() {
        Context context = (Context) view;
        // Both lists are cleared first, so calling this again rebuilds them instead of adding
        // duplicates.
        personalMethods.clear();
        personalMethods.add(new CashReceiptMethod(CashReceiptMethod.CASH_RECEIPT_METHOD_TYPE.CELL_PHONE_NUMBER.getCashReceiptMethodType(),
                context.getString(R.string.cash_receipt_method_cell_phone), CashReceiptMethod.CASH_RECEIPT_METHOD_CODE_CELL_PHONE));
        personalMethods.add(new CashReceiptMethod(CashReceiptMethod.CASH_RECEIPT_METHOD_TYPE.CASH_RECEIPT_CARD_NUMBER.getCashReceiptMethodType(),
                context.getString(R.string.cash_receipt_method_card_no), CashReceiptMethod.CASH_RECEIPT_METHOD_CODE_CARD_NO));
        businessMethods.clear();
        businessMethods.add(new CashReceiptMethod(CashReceiptMethod.CASH_RECEIPT_METHOD_TYPE.BUSINESS_REGISTRATION_NUMBER.getCashReceiptMethodType(),
                context.getString(R.string.cash_receipt_method_business_no), CashReceiptMethod.CASH_RECEIPT_METHOD_CODE_BUSINESS_NO));
    }

    @Override
    public void setCurrentCashReceiptMethods(int type) {
        if (view == null) return;
        // Only 1 selects the business list; 0 or any other value shows the personal methods.
        view.showCashReceiptMethods(type == CASH_RECEIPT_BUSINESS ? businessMethods : personalMethods);
    }

    @Override
    public void requestCashReceipt() {
        if (view == null) return;
        // Without a reservation there is no reserve number for the URL, so an error dialog is
        // shown instead of sending a request.
        if (reserveDetail == null) {
            view.showErrorDialog(((Context) view).getString(R.string.invalidate_access));
            return;
        }

        Type type = new TypeToken<JsonResponseBase<CashReceipt>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_CASH_RECEIPT.getUrl(reserveDetail.getReserveBasic().getReserveNo()),
                new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<CashReceipt>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<CashReceipt> response) {
                        // Checked again because the response can arrive after release.
                        if (view == null) return;
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            view.showProductTitle(response.getData().getProductName());
                            // The amount string is formatted before display; see formatAmount.
                            view.showProductPrice(formatAmount(response.getData().getCashReceiptTotalAmount()));
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestCashReceiptIssuing(CashReceiptMethod method, String issueNumber) {
        // Returns silently here, unlike requestCashReceipt, which shows an error when the
        // reservation is missing.
        if (view == null || reserveDetail == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("cashReceiptMethodCode", method.getCashReceiptMethodCode());
        params.put("issueNumber", issueNumber);
        Type type = new TypeToken<JsonResponseBase<Object>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_CASH_RECEIPT_SUBMIT.getUrl(reserveDetail.getReserveBasic().getReserveNo()),
                params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Object>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<Object> response) {
                        if (view == null) return;
                        // Only the result flag is checked; the data body is not read.
                        if (response.getResult().isSuccess()) {
                            view.completeIssuingCashReceipt();
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * The amount arrives as a string: a number is shown thousand-formatted with the won unit
     * ("55000" gives "55,000" + unit), anything else as it came.
     */
    private String formatAmount(String amount) {
        try {
            // A null or non-numeric amount, or one past Integer.MAX_VALUE such as 2147483648,
            // makes parseInt throw NumberFormatException, and the amount is returned unformatted.
            return StringUtil.getIntegerToThousandFormat(Integer.parseInt(amount)) + ((Context) view).getString(R.string.money_unit_won);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    @Override
    public void release() {
        // Drops the view, so pending callbacks and later calls find it null and do nothing.
        view = null;
    }
}
