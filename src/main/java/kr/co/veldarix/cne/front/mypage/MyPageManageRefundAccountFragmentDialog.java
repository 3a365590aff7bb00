/*
 * Shows a full-screen dialog where the user views, registers or changes a refund bank account.
 * When the view is created it binds the widgets, sets labels by member type and requests the
 * stored account. The response fills the owner name, decrypts the stored account number into its
 * field and builds the bank spinner with a leading prompt entry. Register validates the bank,
 * number and agreement, then encrypts the number with the same AES/CBC key and IV fields used for
 * decrypting and posts it. Close, confirmed skip and confirmed success each dismiss the dialog and
 * report a BANK_ACCOUNT_REGISTER value to the listener.
 */
package kr.co.veldarix.cne.front.mypage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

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
import kr.co.veldarix.cne.adapter.BankSpinnerAdapter;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.model.Bank;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.RefundAccount;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class MyPageManageRefundAccountFragmentDialog extends DialogFragment {

    private static final String TAG = MyPageManageRefundAccountFragmentDialog.class.getSimpleName();

    private EditText ownerNameEditText;
    private EditText accountNumberEditText;
    private Spinner bankSpinner;
    private TLCheckBox agreementCheckBox;
    private Button registerButton;
    private Button skipButton;
    private TextView guideTextView;
    private TextView agreeTermsTextView1;
    private TextView agreeTermsTextView2;
    private TextView agreeTermsTextView3;
    private TextView agreeTermsTextView4;

    /**
     * Holds the last successful server response. It stays null until the request returns, and
     * fillAccountInfo does nothing while it is null.
     */
    private RefundAccount refundAccount;
    private BankSpinnerAdapter bankAdapter;
    /**
     * A null value means no bank is chosen. The spinner's prompt at position 0 maps to null, and
     * validateInput blocks submission in that state.
     */
    private Bank selectedBank;

    // placeholder for the 32-byte AES key
    private byte[] aesKey = new byte[32];

    // placeholder for the 16-byte AES IV
    private byte[] aesIv = new byte[16];

    /**
     * May be null. Every callback site checks it before calling, so the dialog works without a
     * listener but reports nothing.
     */
    private ManageRefundAccountListener listener;

    /**
     * Outcome passed to the listener: NONE when the close icon is tapped, REGISTER_SUCCESS after
     * the success alert is confirmed, and REGISTER_SKIP after the skip confirmation.
     */
    public enum BANK_ACCOUNT_REGISTER {
        NONE,
        REGISTER_SUCCESS,
        REGISTER_SKIP
    }

    /**
     * Attaches the listener before showing the dialog under TAG, so the listener is in place
     * before any button in the dialog can be tapped.
     */
    public static void show(FragmentManager fragmentManager, ManageRefundAccountListener listener) {
        MyPageManageRefundAccountFragmentDialog dialog = new MyPageManageRefundAccountFragmentDialog();
        dialog.setOnManageRefundAccountDialogListener(listener);
        dialog.show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set, so this
        // call comes ahead of inflating and returning the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.mypage_manage_refund_account_fragment_dialog, container);
        ImageView closeButton = root.findViewById(R.id.popupCloseButton);
        closeButton.setOnClickListener(closeClickListener);

        ownerNameEditText = root.findViewById(R.id.accountOwnerNameEditText);
        accountNumberEditText = root.findViewById(R.id.accountNumberEditText);
        bankSpinner = root.findViewById(R.id.bankSpinner);
        agreementCheckBox = root.findViewById(R.id.agreementCheckBox);
        registerButton = root.findViewById(R.id.registerRefundAccountButton);
        skipButton = root.findViewById(R.id.skipRefundAccountButton);

        guideTextView = root.findViewById(R.id.refundAccountGuideTextView);
        agreeTermsTextView1 = root.findViewById(R.id.refundAccountAgreeTermsTextView1);
        agreeTermsTextView2 = root.findViewById(R.id.refundAccountAgreeTermsTextView2);
        agreeTermsTextView3 = root.findViewById(R.id.refundAccountAgreeTermsTextView3);
        agreeTermsTextView4 = root.findViewById(R.id.refundAccountAgreeTermsTextView4);

        // setupViews writes to the fields bound above, so it must follow every findViewById call.
        // The request is started last, so its asynchronous response finds all views already bound.
        setupViews();
        requestRefundAccount();

        return root;
    }

    /**
     * 다이얼로그를 전체 화면으로 보여주기 위해 onStart() 를 오버라이드 한다.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        /**
         * 다이얼로그를 전체 화면으로 보여주기 위해서 다음은 필수이다.
         */
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void setupViews() {
        // Theater and sports club members get their own header notice and agreement label. The
        // four guide notices are the same in both branches.
        if ((TLApplication.getInstance().isTheaterMember()) || (TLApplication.getInstance().isSportsClubMember())) {
            guideTextView.setText(getResources().getString(R.string.theater_refund_account_header_notice));
            agreeTermsTextView1.setText(getResources().getString(R.string.refund_guide_notice1));
            agreeTermsTextView2.setText(getResources().getString(R.string.refund_guide_notice2));
            agreeTermsTextView3.setText(getResources().getString(R.string.refund_guide_notice3));
            agreeTermsTextView4.setText(getResources().getString(R.string.refund_guide_notice4));
            agreementCheckBox.setText(getResources().getString(R.string.theater_agree_refund_policy));
        } else {
            guideTextView.setText(getResources().getString(R.string.refund_account_header_notice));
            agreeTermsTextView1.setText(getResources().getString(R.string.refund_guide_notice1));
            agreeTermsTextView2.setText(getResources().getString(R.string.refund_guide_notice2));
            agreeTermsTextView3.setText(getResources().getString(R.string.refund_guide_notice3));
            agreeTermsTextView4.setText(getResources().getString(R.string.refund_guide_notice4));
            agreementCheckBox.setText(getResources().getString(R.string.agree_refund_policy));
        }
        /** Cursor 색상 변경  */
        UIUtil.changeEditTextCursor(accountNumberEditText, R.drawable.primary_color_cursor);
        // Pre-fills the owner name from the logged-in member. A successful account response later
        // overwrites it in fillAccountInfo.
        Member member = TLApplication.getInstance().getMember();
        if (member != null) {
            ownerNameEditText.setText(member.getMemberName());
        }

        // From here on, checking the agreement box enables the register button and unchecking
        // disables it.
        agreementCheckBox.setOnCheckedChangeListener(agreementCheckedListener);

        registerButton.setOnClickListener(registerClickListener);
        skipButton.setOnClickListener(skipClickListener);
    }

    private final View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitRefundAccount();
        }
    };

    private final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for confirmation first. Only the confirm button dismisses this dialog and
            // reports REGISTER_SKIP, so cancelling the alert leaves the form open as it was.
            TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "",
                    getString(R.string.refund_account_register_skip_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getDialog().dismiss();
                            if (listener != null) {
                                listener.onRegisterAccountSkip(BANK_ACCOUNT_REGISTER.REGISTER_SKIP);
                            }
                        }
                    }, true);
        }
    };

    /**
     * 환불정책 이용 동의 체크 여부
     */
    private final CompoundButton.OnCheckedChangeListener agreementCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the check state onto the register button. validateInput checks the box again
            // before anything is sent.
            registerButton.setEnabled(isChecked);
        }
    };

    private final AdapterView.OnItemSelectedListener bankSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Bank bank = (Bank) bankAdapter.getItem(position);
            // Position 0 is the prompt entry that fillAccountInfo inserts, so it clears the
            // selection instead of choosing a bank. For example, position 3 stores the fourth list
            // item, which is the third real bank.
            if (position == 0) {
                selectedBank = null;
            } else {
                selectedBank = bank;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void requestRefundAccount() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson parses the body as
        // a JsonResponseBase holding a RefundAccount.
        Type type = new TypeToken<JsonResponseBase<RefundAccount>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(
                API_URL.TICKETLINK_API.MY_PAGE_REFUND_ACCOUNT.getUrl(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<RefundAccount>>((BaseActivity) getActivity()) {
                    @Override
                    public void onResponse(JsonResponseBase<RefundAccount> response) {
                        // On failure the server message is shown, and the fields keep the values
                        // set in setupViews. The bank spinner then has no adapter, so
                        // validateInput will report a missing bank.
                        if (response.getResult().isSuccess()) {
                            refundAccount = response.getData();
                            fillAccountInfo();
                        } else {
                            TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "", response.getResult().getMessage());
                        }
                    }
                });
    }

    private void fillAccountInfo() {
        if (refundAccount == null) {
            return;
        }

        ownerNameEditText.setText(refundAccount.getOwnerName());
        // A non-empty stored number means an account already exists, so the button gets the modify
        // label. The stored value is Base64 text of AES/CBC ciphertext with PKCS5 padding.
        if (!refundAccount.getAccountNo().isEmpty()) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(aesIv));
                // NO_WRAP matches the encoding in submitRefundAccount, so a value saved from this
                // dialog decodes back with the same key and IV fields.
                byte[] decodedBytes = Base64.decode(refundAccount.getAccountNo(), Base64.NO_WRAP);
                byte[] decrypted = cipher.doFinal(decodedBytes);
                // No charset is given here, so the platform default is used, which on Android is
                // UTF-8. This matches the UTF-8 bytes encrypted in submitRefundAccount.
                String decryptedMessage = new String(decrypted);
                accountNumberEditText.setText(decryptedMessage);
            } catch(Exception e) {
                accountNumberEditText.setText("");
                e.printStackTrace();
            }
            registerButton.setText(getResources().getString(R.string.modify_refund_account_button_label));
        } else {
            registerButton.setText(getResources().getString(R.string.register_refund_account_button_label));
        }

        // 환불 가능 은행 리스트 출력
        ArrayList<Bank> bankList = refundAccount.getBankList();
        // Inserts a prompt entry at index 0 of the list taken from the response. That is why the
        // spinner listener treats position 0 as no selection and selectBank falls back to index 0.
        bankList.add(0, new Bank("", getResources().getString(R.string.refund_account_bank)));
        bankAdapter = new BankSpinnerAdapter(getActivity(), R.layout.search_option_item,
                bankList);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(bankSelectedListener);

        // 환불 은행 선택
        if (refundAccount.getBankCode().isEmpty()) {
            selectedBank = null;
        } else {
            selectedBank = new Bank(refundAccount.getBankCode(), refundAccount.getBankName());
        }
        selectBank(selectedBank);
    }

    /**
     * Picks the spinner index for a bank. For null it picks the prompt at index 0, and otherwise
     * it picks whatever position the adapter's findBankPosition reports as matching.
     */
    private void selectBank(Bank bank) {
        int selectedIndex = 0;
        if (bank != null) {
            selectedIndex = bankAdapter.findBankPosition(bank);
        }
        bankSpinner.setSelection(selectedIndex);
    }

    private void submitRefundAccount() {
        // Each failed check shows its own alert and stops here. As a result, selectedBank is
        // non-null and the agreement is checked on the lines below.
        if (!validateInput()) {
            return;
        }

        Type type = new TypeToken<JsonResponseBase<RefundAccount>>() {}.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("ownerName", ownerNameEditText.getText().toString());
        params.put("bankCode", selectedBank.getBankCode());
        // 계좌번호 암호화 처리
        try {
            // Uses the same key, IV and transformation as fillAccountInfo, so the server stores
            // text this dialog can decrypt. The number is encoded as UTF-8 before encryption, and
            // the output is Base64 without line breaks.
            SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(aesIv));
            byte[] encrypted = cipher.doFinal(accountNumberEditText.getText().toString().getBytes(StandardCharsets.UTF_8));
            String encodedMessage = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            params.put("accountNo",
                    encodedMessage);
        } catch(Exception e) {
            e.printStackTrace();
        }

        TLApplication.getInstance().getDataManager().requestJson(
            API_URL.TICKETLINK_API.MY_PAGE_REFUND_ACCOUNT_SUBMIT.getUrl(),
            params, type,
            new DefaultApiRequestListenerImpl<JsonResponseBase<RefundAccount>>((BaseActivity) getActivity()) {
                @Override
                public void onResponse(JsonResponseBase<RefundAccount> response) {
                    // On success an alert is shown, and its button, handled by
                    // registerSuccessListener, closes this dialog and reports REGISTER_SUCCESS.
                    // The form stays open until that button is pressed.
                    if (response.getResult().isSuccess()) {
                        TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "",
                                getResources().getString(R.string.refund_account_registration_success),
                                registerSuccessListener, false);
                    } else {
                        TLAlertDialogFragment.showAlertDialog(
                                getFragmentManager(), "", response.getResult().getMessage());
                    }
                }
            });
    }

    /**
     * Checks the bank, then the account number, then the agreement, and shows the alert for the
     * first failure only. For example, with no bank and an empty number, only the bank alert
     * appears. The owner name is not checked.
     */
    private boolean validateInput() {
        if (selectedBank == null) {
            TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "",
                    getResources().getString(R.string.refund_account_alert_bank_selection));
            return false;
        }

        if (accountNumberEditText.getText().toString().isEmpty()) {
            TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "",
                    getResources().getString(R.string.refund_account_alert_account_number));
            return false;
        }

        if (!agreementCheckBox.isChecked()) {
            TLAlertDialogFragment.showAlertDialog(getFragmentManager(), "",
                    getResources().getString(R.string.refund_account_alert_agreement));
            return false;
        }
        return true;
    }

    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing reports NONE right away, unlike the skip path, which asks for confirmation
            // before it reports REGISTER_SKIP.
            if (v.getId() == R.id.popupCloseButton) {
                getDialog().dismiss();
                if (listener != null) {
                    listener.onCanceledDialog(BANK_ACCOUNT_REGISTER.NONE);
                }
            }
        }
    };

    /**
     * Runs only from the success alert. It dismisses this dialog before notifying the listener, so
     * the listener sees the dialog already closing.
     */
    private final DialogInterface.OnClickListener registerSuccessListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getDialog().dismiss();
            if (listener != null) {
                listener.onRegisterAccountSuccess(BANK_ACCOUNT_REGISTER.REGISTER_SUCCESS);
            }
        }
    };

    /**
     * Each callback receives the enum value matching its event, so an implementation can send all
     * three to one handler and branch on the value.
     */
    public interface ManageRefundAccountListener {
        void onCanceledDialog(BANK_ACCOUNT_REGISTER bankAccountRegister);
        void onRegisterAccountSuccess(BANK_ACCOUNT_REGISTER bankAccountRegister);
        void onRegisterAccountSkip(BANK_ACCOUNT_REGISTER bankAccountRegister);
    }

    /**
     * Replaces any earlier listener. show calls it before the dialog is displayed, and passing
     * null turns off every callback.
     */
    public void setOnManageRefundAccountDialogListener(ManageRefundAccountListener listener) {
        this.listener = listener;
    }

}
