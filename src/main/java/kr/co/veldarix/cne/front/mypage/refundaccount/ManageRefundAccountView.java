package kr.co.veldarix.cne.front.mypage.refundaccount;

import java.util.List;

import kr.co.veldarix.cne.model.Bank;
import kr.co.veldarix.cne.model.RefundAccount;

public interface ManageRefundAccountView {

    /** The banks to choose from; entry 0 is the "select a bank" row. */
    void setBankList(List<Bank> list);

    /** null selects entry 0. */
    void setBankSpinnerSelection(Bank bank);

    /** The account with its number in plain text. */
    void showRefundAccountInformation(RefundAccount refundAccount);

    void showErrorDialog(String message);

    void showMessageAndFinishDialog(String message);
}
