package kr.co.veldarix.cne.front.mypage.widget;

/**
 * Cash receipt actions of the payment and refund information views: the terms, a request, or the
 * notice that the product takes no cash receipt.
 */
public interface CashReceiptListener {
    void showCashReceiptTerm();

    void requestCashReceipt();

    void showCashReceiptUnableAlertDialog();
}
