/*
 * A full-screen dialog, shown after a successful app login, with a localized title, message and
 * confirm button. Confirming, cancelling or pausing it finishes the host activity, which ends the
 * login screen. onCreateView reads the language type and mode from the arguments before initView
 * uses them to choose the texts. The button and cancel handlers cast the host to
 * AuthAppLoginActivity, so the dialog expects to be shown by that activity.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.StringUtils;

public class AuthAppLoginConfirmDialogFragment extends DialogFragment {
    private static final String TAG = AuthAppLoginConfirmDialogFragment.class.getSimpleName();
    /**
     * These defaults apply only when the dialog has no argument bundle.
     */
    private LangType langType = LangType.KOREAN;
    private String mode = "";

    private void initView(View root) {
        final Activity activity = getActivity();
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            ((TextView) root.findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_title))
                    .setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_applogin_confirm_dialog_title));
            ((TextView) root.findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_btn))
                    .setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm));

            // Mode is never null here, because onCreateView turns a blank or missing mode into an
            // empty string. The value "pc" selects a different message, which is rendered from
            // HTML like the default one.
            if (mode.equals("pc")) {
                ((TextView) root.findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_msg))
                        .setText(Html.fromHtml(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_applogin_pc_confirm_dialog_msg)));
            } else {
                ((TextView) root.findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_msg))
                        .setText(Html.fromHtml(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_applogin_confirm_dialog_msg)));
            }
        }

        // The click listener is attached even when the texts were skipped. It uses the activity
        // captured when the view was built and finishes it only if that activity is still alive.
        root.findViewById(R.id.com_pridalio_android_paycoid_applogin_confirm_dialog_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (!ActivityUtils.activityNullOrFinishing(activity)) {
                            ((AuthAppLoginActivity) activity).finish();
                        }
                    }
                });
    }

    /**
     * Back press or an outside touch closes the whole login activity, not just the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
        Activity activity = getActivity();
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            ((AuthAppLoginActivity) activity).finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // at the start of view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            langType = (LangType) bundle.getSerializable("langType");
            if (StringUtils.isBlank(bundle.getString("mode"))) {
                mode = "";
            } else {
                mode = bundle.getString("mode");
            }
        }

        View root = inflater.inflate(R.layout.com_pridalio_android_paycoid_applogin_confirm_dialog, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();

        // Any pause, such as moving to another app, finishes the activity, so the confirm screen
        // is not kept in the background.
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // In onStart the dialog window exists, so it is stretched to fill the screen with a
            // transparent background. This leaves the inflated layout to draw the whole visible
            // area.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes().horizontalMargin = 0;
        }
    }
}
