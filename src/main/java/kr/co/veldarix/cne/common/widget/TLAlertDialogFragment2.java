/*
 * Shows alert, confirm and auto-closing dialogs through a DialogFragment, always on a
 * FragmentManager the caller supplies. The static helpers put the title and message into the
 * arguments and set the type, listeners and cancelable flag directly on the instance.
 * onCreateDialog reads both and adds buttons by type. The button labels are fixed to the platform
 * OK and Cancel strings.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class TLAlertDialogFragment2 extends DialogFragment {

    /**
     * Fixed tag shared by every dialog from this class. It is distinct from the other dialog
     * class's tag, so the two can be looked up separately.
     */
    private static final String fragmentTag = TLAlertDialogFragment2.class.getSimpleName();

    /**
     * Not saved in the arguments. A null value makes the matching button only close the dialog.
     */
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    public enum DIALOG_TYPE {
        ALERT,
        CONFIRM,
        NO_BUTTON
    }
    /**
     * ALERT unless set otherwise, which gives one OK button.
     */
    private DIALOG_TYPE dialogType = DIALOG_TYPE.ALERT;

    public void setDialogType(DIALOG_TYPE type) {
        dialogType = type;
    }

    public DIALOG_TYPE getDialogType() {
        return dialogType;
    }

    public DialogInterface.OnClickListener getNegativeClickListener() {
        return negativeClickListener;
    }

    public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public DialogInterface.OnClickListener getPositiveClickListener() {
        return positiveClickListener;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    /**
     * Every helper ends here. Title and message go into the arguments, and the rest is set on the
     * instance before show adds it to fragmentManager.
     */
    public static void show(FragmentManager fragmentManager, String title, String message, DIALOG_TYPE dialogType, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment2 newFragment = new TLAlertDialogFragment2();
        newFragment.setArguments(bundle);
        newFragment.setDialogType(dialogType);
        newFragment.setPositiveClickListener(positiveClickListener);
        newFragment.setNegativeClickListener(negativeClickListener);
        // False blocks both back press and outside-touch dismissal.
        newFragment.setCancelable(cancelable);

        newFragment.show(fragmentManager, fragmentTag);
    }

    /**
     * Single OK button. The three-argument form is cancelable, and the others take the flag from
     * the caller.
     */
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, null, null, true);
    }
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, positiveClickListener, null, cancelable);
    }
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, null, null, cancelable);
    }

    /**
     * OK plus Cancel. Leaving out the negative listener makes Cancel only close the dialog.
     */
    public static void showConfirmDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, negativeClickListener, cancelable);
    }
    public static void showConfirmDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, null, cancelable);
    }

    /**
     * Buttonless dialog closed after second × 1000 ms; for example, 2 seconds gives 2000 ms. It
     * stays cancelable by back press until then.
     */
    public static void showAutoCloseDialog(FragmentManager fragmentManager, String title, String message, int second) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment2 alertDialogFragment = new TLAlertDialogFragment2();
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setDialogType(DIALOG_TYPE.NO_BUTTON);
        alertDialogFragment.show(fragmentManager, fragmentTag);

        final TLAlertDialogFragment2 fragment = alertDialogFragment;
        // The Handler uses the calling thread's Looper, so callers need one, normally the main
        // thread. Dismissing while allowing state loss avoids an exception if state was saved
        // meanwhile.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.dismissAllowingStateLoss();
            }
        }, second*1000);
    }


    /**
     * The type and listeners aren't in the arguments, so the instance is kept across a
     * configuration change such as a rotation, and the auto-close still dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to an empty Bundle when no arguments were set, so every lookup returns its
        // default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Both missing and null values come back as "", so the dialog always gets a non-null title
        // and message.
        String title = bundle.getString("title", "");
        String message = bundle.getString("message", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // NO_BUTTON skips every button, leaving only the delayed dismiss or cancel gestures.
        if (getDialogType() != DIALOG_TYPE.NO_BUTTON) {
            if (getPositiveClickListener() == null) {
                // A no-op listener still creates the OK button, and AlertDialog dismisses itself
                // on the click.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                builder.setPositiveButton(android.R.string.ok, getPositiveClickListener());
            }

            // Only CONFIRM adds the Cancel button.
            if (getDialogType() == DIALOG_TYPE.CONFIRM) {
                if (getNegativeClickListener() == null) {
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    builder.setNegativeButton(android.R.string.cancel, getNegativeClickListener());
                }
            }
        }

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
