/*
 * Contract of the cash receipt screen's presenter: set the reservation, build the method lists,
 * pick personal or business, load the receipt amount, submit, and release the view.
 */
package kr.co.veldarix.cne.front.mypage.cashreceipt;

import kr.co.veldarix.cne.model.CashReceiptMethod;
import kr.co.veldarix.cne.model.ReserveDetail;

public interface AskCashReceiptPresenter {

    void setReserveDetail(ReserveDetail reserveDetail);

    void createCashReceiptMethods();

    /** 0: personal (phone or card number), 1: business number. */
    void setCurrentCashReceiptMethods(int type);

    void requestCashReceipt();

    void requestCashReceiptIssuing(CashReceiptMethod method, String issueNumber);

    void release();
}
