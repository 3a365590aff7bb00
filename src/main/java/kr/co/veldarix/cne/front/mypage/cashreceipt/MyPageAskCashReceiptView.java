/*
 * Screen callbacks for asking for a cash receipt: the product title and price as text, the receipt
 * methods to choose from, an error dialog, and the end of issuing.
 */
package kr.co.veldarix.cne.front.mypage.cashreceipt;

import java.util.List;

import kr.co.veldarix.cne.model.CashReceiptMethod;

public interface MyPageAskCashReceiptView {

    void showProductTitle(String title);

    void showProductPrice(String price);

    void showCashReceiptMethods(List<CashReceiptMethod> methods);

    void showErrorDialog(String errorMessage);

    void completeIssuingCashReceipt();
}
