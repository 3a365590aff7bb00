/*
 * requestCheckRefundAccount fills the view in a fixed order: the bank list with a leading prompt
 * row, the account with its number decrypted, then the spinner selection, which also becomes the
 * presenter's stored bank. requestRegisterRefundAccount encrypts the number with crypt before
 * sending it with the owner name and bank code. Replies after release are dropped. The view must
 * be both a BaseActivity and a Context, since the listener and the string lookups cast it.
 */
package kr.co.veldarix.cne.front.mypage.refundaccount;

import android.content.Context;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.model.Bank;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.RefundAccount;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Refund bank account: reads the registered account and the banks, and registers a new one. The
 * account number travels AES/CBC/PKCS5-encrypted and Base64-encoded, with the same key and IV as
 * MyPageManageRefundAccountFragmentDialog.
 */
public class ManageRefundAccountPresenterImpl implements ManageRefundAccountPresenter {

    // placeholder for the 32-byte AES key
    private final byte[] aesKey = new byte[32];

    // placeholder for the 16-byte AES IV
    private final byte[] aesIv = new byte[16];

    private ManageRefundAccountView view;
    /**
     * The bank shown as chosen; null stands for the prompt row.
     */
    private Bank currentSelectedBank;

    public ManageRefundAccountPresenterImpl(ManageRefundAccountView view) {
        this.view = view;
    }

    @Override
    public void requestCheckRefundAccount() {
        Type type = new TypeToken<JsonResponseBase<RefundAccount>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(API_URL.TICKETLINK_API.MY_PAGE_REFUND_ACCOUNT.getUrl(), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<RefundAccount>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<RefundAccount> response) {
                        if (view == null) return;
                        // A failed reply or missing data ends the screen after the message.
                        if (!response.getResult().isSuccess() || response.getData() == null) {
                            view.showMessageAndFinishDialog(response.getResult().getMessage());
                            return;
                        }
                        RefundAccount account = response.getData();

                        // A null list becomes empty so the prompt row is still added at index 0,
                        // with an empty bank code and the prompt string as its name.
                        ArrayList<Bank> banks = account.getBankList() == null ? new ArrayList<Bank>() : account.getBankList();
                        banks.add(0, new Bank("", ((Context) view).getString(R.string.refund_account_bank)));
                        view.setBankList(banks);

                        // Only a non-empty number is decrypted. If decryption fails, crypt returns
                        // an empty string, and that is what the view then shows.
                        if (account.getAccountNo() != null && !account.getAccountNo().isEmpty()) {
                            account.setAccountNo(crypt(Cipher.DECRYPT_MODE, account.getAccountNo()));
                        }
                        view.showRefundAccountInformation(account);

                        // Built from the reply's code and name. A null or empty code leaves no
                        // selection, so the spinner falls back to the prompt row.
                        currentSelectedBank = account.getBankCode() == null || account.getBankCode().isEmpty()
                                ? null : new Bank(account.getBankCode(), account.getBankName());
                        view.setBankSpinnerSelection(currentSelectedBank);
                    }
                });
    }

    @Override
    public void requestRegisterRefundAccount(String accountOwnerName, String bankCode, String accountNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("ownerName", accountOwnerName);
        params.put("bankCode", bankCode);
        // If encryption throws, this parameter is sent as an empty string.
        params.put("accountNo", crypt(Cipher.ENCRYPT_MODE, accountNumber));

        Type type = new TypeToken<JsonResponseBase<RefundAccount>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(API_URL.TICKETLINK_API.MY_PAGE_REFUND_ACCOUNT_SUBMIT.getUrl(), params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<RefundAccount>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<RefundAccount> response) {
                        if (view == null) return;
                        // On failure the screen stays open with the message, so the form can be
                        // corrected and sent again.
                        if (response.getResult().isSuccess()) {
                            view.showMessageAndFinishDialog(((Context) view).getString(R.string.refund_account_registration_success));
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * ENCRYPT_MODE: plain text to Base64 cipher text; DECRYPT_MODE: the reverse. A failure gives "".
     */
    private String crypt(int mode, String text) {
        try {
            // A new Cipher is made on each call, so no cipher state carries over between calls.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the Base64 output on one line; decoding uses the same flag.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as malformed Base64, bad padding or an unavailable cipher, is
            // logged and turned into an empty string.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Bank getCurrentSelectedBank() {
        return currentSelectedBank;
    }

    @Override
    public void setCurrentSelectedBank(Bank bank) {
        this.currentSelectedBank = bank;
    }

    @Override
    public void release() {
        // Replies check for null and drop themselves; the selected bank is kept.
        view = null;
    }
}
