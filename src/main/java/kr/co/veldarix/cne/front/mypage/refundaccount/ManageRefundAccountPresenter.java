/*
 * Operations of the refund account screen: load the registered account, register a new one, and
 * hold the bank the user picked.
 */
package kr.co.veldarix.cne.front.mypage.refundaccount;

import kr.co.veldarix.cne.model.Bank;

public interface ManageRefundAccountPresenter {

    void requestCheckRefundAccount();

    void requestRegisterRefundAccount(String accountOwnerName, String bankCode, String accountNumber);

    Bank getCurrentSelectedBank();

    void setCurrentSelectedBank(Bank bank);

    void release();
}
