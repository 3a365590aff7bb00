/*
 * Lets the member register or change a refund bank account: owner name, bank and account number,
 * plus an agreement checkbox. onCreate finds the views, attaches the listeners, creates the
 * presenter with this activity as its view, installs an empty bank adapter and only then asks the
 * presenter to check the existing account. The overridden view methods are the entry points for
 * filling the bank list, the spinner selection and the account fields, and for showing dialogs.
 * The presenter keeps the currently selected bank, which the spinner listener writes and
 * validation and registration read. The presenter is released in onDestroy.
 */
package kr.co.veldarix.cne.front.mypage.refundaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.BankSpinnerAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.model.Bank;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.RefundAccount;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

public class MyPageManageRefundAccountActivity extends BaseActivity4 implements AfterLoginAware, ManageRefundAccountView {
	private Toolbar                               toolbar;
	private EditText                              accountOwnerNameEditText;
	private EditText                              accountNumberEditText;
	private Spinner                               bankSpinner;
	private TLCheckBox                            agreementCheckBox;
	private Button                                registerButton;
	private BankSpinnerAdapter                    bankAdapter;
	private ManageRefundAccountPresenter          presenter;
	/**
	 * Stops at the first failed validation; otherwise sends the owner name, the selected bank's
	 * code and the account number to the presenter as typed. The owner name is never checked, so
	 * an empty one is sent as is.
	 */
	private View.OnClickListener                  registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!validateInput())
				return;

			String accountOwnerName = accountOwnerNameEditText.getText().toString();
			// The selected bank cannot be null here, because validateInput returns false when no
			// bank is selected.
			String bankCode = presenter.getCurrentSelectedBank().getBankCode();
			String accountNumber = accountNumberEditText.getText().toString();

			presenter.requestRegisterRefundAccount(accountOwnerName, bankCode,
					accountNumber);
		}
	};
	/**
	 * Mirrors the spinner choice into the presenter so that validation and registration read the
	 * same bank the user sees.
	 */
	private AdapterView.OnItemSelectedListener    bankSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The item is fetched for every position but used only for positions above zero.
			Bank bank = bankAdapter.getItem(position);

			// The first entry selects no bank.
			if(position == 0) {
				presenter.setCurrentSelectedBank(null);
			} else {
				presenter.setCurrentSelectedBank(bank);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * The register button's enabled state follows the checkbox from its first change; before that
	 * it keeps whatever state the layout sets.
	 */
	private CompoundButton.OnCheckedChangeListener agreementCheckedListener  = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			registerButton.setEnabled(isChecked);
		}
	};

	private void initToolbar() {
		ColorUtil.changeBackgroundAlpha(toolbar, false);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Toolbar navigation behaves the same as the system back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		toolbar.setTitleTextColor(Color.rgb(65, 180, 10));
	}

	/**
	 * Carries no extras, because onCreate loads the account state through
	 * requestCheckRefundAccount.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MyPageManageRefundAccountActivity.class);
		return intent;
	}

	public void displayRegisterButtonLabel(String label) {
		registerButton.setText(label);
	}

	/**
	 * Closes the screen for any request or result code.
	 */
	@Override
	public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
		finish();
	}

	/**
	 * Checks run in a fixed order: bank, then account number, then agreement, and only the first
	 * failure is shown. With no bank and an empty number, only the bank message appears.
	 */
	protected boolean validateInput() {
		if(presenter.getCurrentSelectedBank() == null) {
			showErrorDialog(getResources().getString(R.string.refund_account_alert_bank_selection));
			return false;
		}
		if(accountNumberEditText.getText().toString().isEmpty()) {
			showErrorDialog(getResources().getString(R.string.refund_account_alert_account_number));
			return false;
		}
		if(!agreementCheckBox.isChecked()) {
			showErrorDialog(getResources().getString(R.string.refund_account_alert_agreement));
			return false;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypage_manage_refund_account);

		toolbar = (Toolbar) findViewById(R.id.manageRefundAccountActivityToolbar);
		accountOwnerNameEditText = (EditText) findViewById(R.id.accountOwnerNameEditText);
		accountNumberEditText = (EditText) findViewById(R.id.accountNumberEditText);
		bankSpinner = (Spinner) findViewById(R.id.bankSpinner);
		agreementCheckBox = (TLCheckBox) findViewById(R.id.agreementCheckBox);
		registerButton = (Button) findViewById(R.id.registerRefundAccountButton);

		registerButton.setOnClickListener(registerClickListener);
		bankSpinner.setOnItemSelectedListener(bankSelectedListener);
		agreementCheckBox.setOnCheckedChangeListener(agreementCheckedListener);

		// Created before the adapter exists, but nothing calls back into the view until
		// requestCheckRefundAccount below.
		presenter = new ManageRefundAccountPresenterImpl(this);

		initializeAdlibAdvertisementForMypage(true);
		addAdvertisementView((ViewGroup)findViewById(R.id.ad_container));

		initToolbar();
		decorateEditTextCursor();

		// Starts empty; setBankList later replaces its contents.
		bankAdapter = new BankSpinnerAdapter(this, R.layout.search_option_item, new ArrayList<Bank>());
		bankSpinner.setAdapter(bankAdapter);

		// Runs last, so any callback it triggers finds the adapter and fields ready.
		presenter.requestCheckRefundAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.release();
	}

	@Override
	public void setBankList(List<Bank> list) {
		// Clearing first makes each call replace the list instead of appending to it.
		bankAdapter.clear();
		bankAdapter.addAll(list);
		bankAdapter.notifyDataSetChanged();
	}

	@Override
	public void setBankSpinnerSelection(@Nullable Bank bank) {
		// A null bank maps to position 0, the entry that selects no bank.
		int position = 0;

		if(bank == null) {
			position = 0;
		} else {
			position = bankAdapter.findBankPosition(bank);
		}

		bankSpinner.setSelection(position);
	}

	/**
	 * Casts and delegates to the typed overload; an object of any other type throws
	 * ClassCastException.
	 */
	public void setPresenter(Object presenter) {
		setPresenter((ManageRefundAccountPresenter) presenter);
	}

	@Override
	public void showErrorDialog(String message) {
		TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
	}

	@Override
	public void showMessageAndFinishDialog(String message) {
		// The dialog's button closes the activity.
		TLAlertDialogFragment
				.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, false);
	}

	@Override
	public void showRefundAccountInformation(RefundAccount refundAccount) {
		String accountNumber = "";
		Member member = TLApplication.getInstance().getMember();
		String memberName = "";

		if(member != null) {
			memberName = member.getMemberName();
		}

		// The account owner's name wins when it is non-empty. Otherwise the logged-in member's
		// name is used, or "" when there is no member.
		String ownerName = (refundAccount.getOwnerName() != null && !refundAccount.getOwnerName().isEmpty()) ? refundAccount.getOwnerName() : memberName;
		String registerLabel;

		showRefundAccountOwner(ownerName);

		// A null or empty account number leaves the field blank and shows the register label;
		// otherwise the number is shown with the modify label. For example, an owner of "" and a
		// number of "123" show the member's name, "123" and the modify label.
		if(refundAccount.getAccountNo() == null || refundAccount.getAccountNo().isEmpty()) {
			registerLabel = getResources().getString(R.string.register_refund_account_button_label);
		} else {
			accountNumber = refundAccount.getAccountNo();
			registerLabel = getResources().getString(R.string.modify_refund_account_button_label);
		}

		showRefundAccountNumber(accountNumber);
		displayRegisterButtonLabel(registerLabel);
	}

	public void showRefundAccountNumber(String accountNumber) {
		accountNumberEditText.setText(accountNumber);
	}

	public void showRefundAccountOwner(String ownerName) {
		accountOwnerNameEditText.setText(ownerName);
	}

	public void setPresenter(ManageRefundAccountPresenter presenter) {
		this.presenter = presenter;
	}

	public void decorateEditTextCursor() {
	}
}
