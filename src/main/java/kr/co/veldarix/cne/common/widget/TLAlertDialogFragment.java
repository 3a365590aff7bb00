/*
 * Shows title-and-message alert dialogs through a DialogFragment. The static show methods put the
 * title, the message and, in one overload, a positive button label into the fragment arguments.
 * The type, click listeners and cancelable flag are set directly on the new instance, which is
 * then shown under one fixed tag. onCreateDialog builds an AlertDialog from both: ALERT gets one
 * positive button, CONFIRM adds a Cancel button and NO_BUTTON gets none. The showAlertDialog,
 * showConfirmDialog and showAutoCloseDialog helpers only pick the type and defaults, and the
 * auto-close ones post a delayed dismiss.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class TLAlertDialogFragment extends DialogFragment {

    /**
     * One tag is shared by every dialog shown here. FragmentManager does not require unique tags,
     * so several of these dialogs can be showing at once.
     */
    private static final String fragmentTag = TLAlertDialogFragment.class.getSimpleName();

    /**
     * Kept only on the instance, not in the arguments. Null means the button just closes the
     * dialog.
     */
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    public enum DIALOG_TYPE {
        ALERT,
        CONFIRM,
        NO_BUTTON
    }
    /**
     * Defaults to ALERT, so a fragment shown without setDialogType gets a single positive button.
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
     * The activity must be an AppCompatActivity, because the cast to reach its support
     * FragmentManager throws ClassCastException otherwise. Only title and message go into the
     * arguments, so the positive button shows the platform OK text.
     */
    public static void show(Activity activity, String title, String message, DIALOG_TYPE dialogType, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment newFragment = new TLAlertDialogFragment();
        newFragment.setArguments(bundle);
        newFragment.setDialogType(dialogType);
        newFragment.setPositiveClickListener(positiveClickListener);
        newFragment.setNegativeClickListener(negativeClickListener);
        // When false, neither the back button nor a touch outside the dialog closes it.
        newFragment.setCancelable(cancelable);

        newFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), fragmentTag);
    }

    /**
     * Same as the Activity overload, except that the dialog is added to the FragmentManager passed
     * in.
     */
    public static void show(FragmentManager fragmentManager, String title, String message, DIALOG_TYPE dialogType, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment newFragment = new TLAlertDialogFragment();
        newFragment.setArguments(bundle);
        newFragment.setDialogType(dialogType);
        newFragment.setPositiveClickListener(positiveClickListener);
        newFragment.setNegativeClickListener(negativeClickListener);
        newFragment.setCancelable(cancelable);

        newFragment.show(fragmentManager, fragmentTag);
    }

    /**
     * The only overload that stores a "positive" label. onCreateDialog uses that label as the
     * positive button text, while the negative button keeps the platform Cancel text.
     */
    public static void show(FragmentManager fragmentManager, String title, String message, String positive, DIALOG_TYPE dialogType, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positive", positive);

        TLAlertDialogFragment newFragment = new TLAlertDialogFragment();
        newFragment.setArguments(bundle);
        newFragment.setDialogType(dialogType);
        newFragment.setPositiveClickListener(positiveClickListener);
        newFragment.setNegativeClickListener(negativeClickListener);
        newFragment.setCancelable(cancelable);

        newFragment.show(fragmentManager, fragmentTag);
    }

    /**
     * ALERT helpers with a single button and no negative listener. The forms without a cancelable
     * argument pass true.
     */
    public static void showAlertDialog(Activity activity, String title, String message) {
        show(activity, title, message, DIALOG_TYPE.ALERT, null, null, true);
    }
    public static void showAlertDialog(Activity activity, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(activity, title, message, DIALOG_TYPE.ALERT, positiveClickListener, null, cancelable);
    }
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, null, null, true);
    }
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, positiveClickListener, null, cancelable);
    }
    public static void showAlertDialog(Activity activity, String title, String message, boolean cancelable) {
        show(activity, title, message, DIALOG_TYPE.ALERT, null, null, cancelable);
    }
    public static void showAlertDialog(FragmentManager fragmentManager, String title, String message, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.ALERT, null, null, cancelable);
    }

    /**
     * CONFIRM helpers. When the negative listener is null or left out, the Cancel button only
     * closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {
        show(activity, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, negativeClickListener, cancelable);
    }
    public static void showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(activity, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, null, cancelable);
    }
    public static void showConfirmDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, null, cancelable);
    }
    public static void showConfirmDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {
        show(fragmentManager, title, message, DIALOG_TYPE.CONFIRM, positiveClickListener, negativeClickListener, cancelable);
    }
    /**
     * Passes the custom positive label through to the "positive" argument, which the labelled show
     * overload stores.
     */
    public static void showConfirmDialog(FragmentManager fragmentManager, String title, String message, String positive, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean cancelable) {
        show(fragmentManager, title, message, positive, DIALOG_TYPE.CONFIRM, positiveClickListener, negativeClickListener, cancelable);
    }

    /**
     * Shows a NO_BUTTON dialog and dismisses it after the given number of seconds; for example, 3
     * gives a 3000 ms delay. Listeners stay null and cancelable keeps the DialogFragment default
     * of true, so back press can close it earlier.
     */
    public static void showAutoCloseDialog(Activity activity, String title, String message, int second) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment alertDialogFragment = new TLAlertDialogFragment();
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setDialogType(DIALOG_TYPE.NO_BUTTON);
        alertDialogFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), fragmentTag);

        final TLAlertDialogFragment fragment = alertDialogFragment;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. dismissAllowingStateLoss does not throw if the
        // activity has saved its state by the time the delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.dismissAllowingStateLoss();
            }
        }, second*1000);
    }

    /**
     * FragmentManager variant with the same timing: zero or a negative value dismisses on the next
     * message-loop pass.
     */
    public static void showAutoCloseDialog(FragmentManager fragmentManager, String title, String message, int second) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);

        TLAlertDialogFragment alertDialogFragment = new TLAlertDialogFragment();
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setDialogType(DIALOG_TYPE.NO_BUTTON);
        alertDialogFragment.show(fragmentManager, fragmentTag);

        final TLAlertDialogFragment fragment = alertDialogFragment;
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
        // Arguments are null for a fragment created without them. An empty Bundle sends every
        // lookup below to its default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A null title or message passed to show also becomes "", because getString with a default
        // replaces stored null values too.
        String title = bundle.getString("title", "");
        String message = bundle.getString("message", "");
        // Falls back to the platform OK text whenever no "positive" label was stored, which is the
        // case for every overload except the labelled one.
        String positive = bundle.getString("positive", getString(android.R.string.ok));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // NO_BUTTON dialogs get no buttons at all. They close only through the delayed dismiss or,
        // while cancelable, through back press or an outside touch.
        if (getDialogType() != DIALOG_TYPE.NO_BUTTON) {
            if (getPositiveClickListener() == null) {
                // An empty listener still adds the button. AlertDialog closes itself after any
                // button click.
                builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                builder.setPositiveButton(positive, getPositiveClickListener());
            }

            // ALERT stops at the single positive button; only CONFIRM adds the negative one.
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
