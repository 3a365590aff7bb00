/*
 * Shows the cash receipt terms as a plain alert dialog with a title, a message and one OK button.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kr.co.veldarix.cne.R;

/**
 * The cash receipt terms, shown from the question mark next to the cash receipt button.
 */
public class CashReceiptTermDialog extends DialogFragment {

    /**
     * Tag under which show adds the dialog to the FragmentManager.
     */
    private static final String TAG = CashReceiptTermDialog.class.getSimpleName();

    public static void show(FragmentManager fragmentManager) {
        // Each call creates a fresh instance and shows it with the given FragmentManager.
        new CashReceiptTermDialog().show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog so the DialogFragment can build it again whenever the fragment
        // is recreated. The null listener means OK only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cash_receipt_term_title)
                .setMessage(R.string.cash_receipt_term_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
