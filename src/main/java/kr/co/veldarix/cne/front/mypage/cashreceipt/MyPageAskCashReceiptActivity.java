/*
 * Shows a cash-receipt request form for one reservation and lets the user pick a receipt method
 * and enter an issue number. newIntent packs the ReserveDetail into the intent, and onCreate hands
 * it to an AskCashReceiptPresenterImpl. The presenter answers through the view methods that fill
 * the title, price and method spinner, show error dialogs or end the screen. The radio group
 * switches the presenter between method list 1 and list 0, and the submit button validates the
 * number before passing the chosen method and number on. The screen finishes with RESULT_OK after
 * issuing and with RESULT_CANCELED on back.
 */
package kr.co.veldarix.cne.front.mypage.cashreceipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.CashReceiptMethodAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.model.CashReceiptMethod;
import kr.co.veldarix.cne.model.ReserveDetail;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.util.ColorUtil;

/**
 * 현금 영수증 발행을 요청하는 화면
 */
public class MyPageAskCashReceiptActivity extends BaseActivity4 implements MyPageAskCashReceiptView {

    /**
     * Public request code for callers that start this screen for a result; the answer is RESULT_OK
     * from completeIssuingCashReceipt or RESULT_CANCELED from onBackPressed.
     */
    public final static int REQUEST_CODE_CASH_RECEIPT = 3000;

    /**
     * Extra key written by newIntent and read back in onCreate; both must use this same key or the
     * presenter receives a null reservation.
     */
    private final static String reserveDetailKey = "reserveDetail";

    private AskCashReceiptPresenter presenter;

    private Toolbar toolbar;

    private TextView productTitleView;

    private TextView cashReceiptPriceView;

    private EditText receiptNumberEditText;

    private Spinner cashReceiptSpinner;

    private CashReceiptMethodAdapter methodAdapter;

    private void decorateEditTextCursor() {
        UIUtil.changeEditTextCursor(receiptNumberEditText, R.drawable.primary_color_cursor);
    }

    /**
     * The adapter starts empty and is filled only through showCashReceiptMethods, so it must exist
     * before the presenter calls at the end of onCreate.
     */
    private void initSpinner() {
        methodAdapter = new CashReceiptMethodAdapter(this, R.layout.search_option_item, new ArrayList<>());
        cashReceiptSpinner.setAdapter(methodAdapter);
    }

    private void setupToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Routing the navigation icon through onBackPressed makes the toolbar's up button also set
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(-12471286);
    }

    public static Intent newIntent(Context context, ReserveDetail reserveDetail) {
        Intent intent = new Intent(context, MyPageAskCashReceiptActivity.class);
        intent.putExtra(reserveDetailKey, reserveDetail);
        return intent;
    }

    @Override
    public void completeIssuingCashReceipt() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks only that the number field is non-empty; text made only of spaces passes because it
     * is not trimmed. On failure the selected method's name is formatted into the error string, so
     * the message names the method the user picked.
     */
    @SuppressLint("StringFormatInvalid")
    protected boolean validateInput() {
        CashReceiptMethod method = (CashReceiptMethod) cashReceiptSpinner.getSelectedItem();
        if (receiptNumberEditText.getText().toString().isEmpty()) {
            String errorMessage = getResources().getString(R.string.cash_receipt_error_number);
            errorMessage = String.format(errorMessage, method.getCashReceiptMethodName());
            showErrorDialog(errorMessage);
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage_ask_cash_receipt);
        final View view = findViewById(R.id.askCashReceiptActivityRootView);

        toolbar = (Toolbar) view.findViewById(R.id.askCashReceiptActivityToolbar);
        productTitleView = (TextView) view.findViewById(R.id.productTitleTextView);
        cashReceiptPriceView = (TextView) view.findViewById(R.id.cashReceiptPriceTextView);
        receiptNumberEditText = (EditText) view.findViewById(R.id.receiptNumberEditText);
        cashReceiptSpinner = (Spinner) view.findViewById(R.id.cashReceiptSpinner);

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.cashReceiptRadioGroup);
        Button submitButton = (Button) view.findViewById(R.id.submitCashReceiptButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first so an empty number never reaches the presenter.
                if (!validateInput()) return;

                CashReceiptMethod method = (CashReceiptMethod) cashReceiptSpinner.getSelectedItem();
                String issueNumber = receiptNumberEditText.getText().toString();
                presenter.requestCashReceiptIssuing(method, issueNumber);
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 1: 사업자, 0: 개인
                if (checkedId == R.id.businessRadioButton) {
                    presenter.setCurrentCashReceiptMethods(1);
                } else {
                    // Any other checked id, including -1 when the group has no selection, falls
                    // back to list 0.
                    presenter.setCurrentCashReceiptMethods(0);
                }
            }
        });


        presenter = new AskCashReceiptPresenterImpl(this);
        addAdvertisementView((LinearLayout) findViewById(R.id.adLayout));


        setupToolbar();
        decorateEditTextCursor();
        initSpinner();

        // If the extra is absent, getParcelableExtra returns null and that null is what the
        // presenter receives.
        if (getIntent() != null) {
            ReserveDetail reserveDetail = getIntent().getParcelableExtra(reserveDetailKey);
            presenter.setReserveDetail(reserveDetail);
        }

        // Method lists are built first, then list 0 is selected to match the non-business branch
        // of the radio listener, and only then is the receipt data requested.
        presenter.createCashReceiptMethods();
        presenter.setCurrentCashReceiptMethods(0);
        presenter.requestCashReceipt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Casts to AskCashReceiptPresenter, so passing any other type throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((AskCashReceiptPresenter) presenter);
    }

    @Override
    public void showCashReceiptMethods(List<CashReceiptMethod> methods) {
        // Clearing before addAll replaces the list rather than appending, so a call after a radio
        // switch leaves only the new methods.
        methodAdapter.clear();
        methodAdapter.addAll(methods);
        methodAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", errorMessage);
    }

    @Override
    public void showProductPrice(String price) {
        cashReceiptPriceView.setText(price);
    }

    @Override
    public void showProductTitle(String title) {
        productTitleView.setText(title);
    }

    public void setPresenter(AskCashReceiptPresenter presenter) {
        this.presenter = presenter;
    }
}
