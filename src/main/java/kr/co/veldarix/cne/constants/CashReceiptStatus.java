package kr.co.veldarix.cne.constants;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * Cash receipt state of a reservation (cashReceiptStatus, cancelCashReceiptStatus) and the label
 * of the request button for each state.
 */
public enum CashReceiptStatus {
    NONE(0),
    CANCELED(0),
    POSSIBLE(R.string.cash_receipt_status_possible),      // 신청 가능
    IMPOSSIBLE(R.string.cash_receipt_status_impossible),  // 신청 불가
    SUBMITTED(R.string.cash_receipt_status_submitted),    // 신청 완료
    ISSUED(R.string.cash_receipt_status_issued),          // 발급 완료
    FAIL(R.string.cash_receipt_status_fail);              // 발급 실패

    private final int labelResId;

    CashReceiptStatus(int labelResId) {
        this.labelResId = labelResId;
    }

    public String getCashReceiptStaus() {
        return name();
    }

    /**
     * The button label of the state; "" for the states that hide the button.
     */
    public static String getResourceString(CashReceiptStatus status) {
        if (status.labelResId == 0) {
            return "";
        }
        return TLApplication.getInstance().getString(status.labelResId);
    }
}
