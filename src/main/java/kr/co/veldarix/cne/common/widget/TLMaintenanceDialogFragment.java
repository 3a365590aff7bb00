/*
 * Shows a full-screen, titleless dialog telling the user the service is under maintenance, with a
 * refresh button that asks the server again. The message comes from the fragment arguments, and a
 * resource default is used when it is missing or empty. On refresh, the host activity, which must
 * be a BaseActivity, shows a progress dialog and the launch JSON is fetched by GET. If the
 * response's maintenance flag is off, the dialog is dismissed and the splash screen restarts in a
 * cleared task. The back key does not simply close the dialog; it restarts the main activity in a
 * cleared task.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.net.TLLaunching;
import kr.co.veldarix.cne.front.TLSplashActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.model.launching.Launching;
import kr.co.veldarix.cne.model.launching.LaunchingAOS;
import kr.co.veldarix.cne.model.launching.Maintenance;
import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class TLMaintenanceDialogFragment extends DialogFragment {

    /**
     * Argument key that showMaintenanceDialog writes and onCreateView reads.
     */
    public static final String KEY_DIALOG_MESSAGE = "dialogMessage";

    /**
     * Tag under which the dialog is added to the FragmentManager, equal to the simple class name.
     */
    private static final String dialogTag = TLMaintenanceDialogFragment.class.getSimpleName();

    private TextView messageTextView;
    private Button refreshButton;

    private String message;

    private View rootView;

    /**
     * Filled by the launch response callback and read by goToSplashIfNotUnderMaintenance; null
     * until the first refresh succeeds.
     */
    private LaunchingAOS launchingAOS;

    /**
     * The message travels in the arguments bundle, so it survives the system recreating the
     * fragment; a null or empty message makes the dialog fall back to the default text.
     */
    public static void showMaintenanceDialog(FragmentManager fragmentManager, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DIALOG_MESSAGE, message);
        TLMaintenanceDialogFragment dialogFragment = new TLMaintenanceDialogFragment();
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, dialogTag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the dialog, so this
        // runs ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();

        // Bundle.getString with a default returns "" for an absent key or a null value, so absent,
        // null and empty messages all take the default branch. The arguments bundle must exist,
        // which holds when the fragment is created through showMaintenanceDialog.
        if (arguments.getString(KEY_DIALOG_MESSAGE, "").isEmpty())
            message = getResources().getString(R.string.maintenance_dialog_default_message);
        else
            message = arguments.getString(KEY_DIALOG_MESSAGE);

        rootView = inflater.inflate(R.layout.tl_maintenance_dialog_fragment, container);
        messageTextView = rootView.findViewById(R.id.maintenanceMessageTextView);
        messageTextView.setText(message);

        refreshButton = rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(refreshClickListener);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart, when the dialog window exists, so the window fills the screen and
            // its background is transparent, leaving the look to the inflated layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Routes key presses to backKeyListener instead of the default back behaviour.
            dialog.setOnKeyListener(backKeyListener);
        }

    }

    /**
     * Sends a GET with utf-8 encoding to the launch URL and parses the body into Launching. The
     * listener is bound to the host activity cast to BaseActivity, and only the success path is
     * overridden here.
     */
    private void requestLaunchingInfo() {

        TLApplication.getInstance().getDataManager().requestJson(TLLaunching.getLaunchingURL()
                , null, HttpMethod.GET, "utf-8", Launching.class
                , new DefaultApiRequestListenerImpl<Launching>((BaseActivity) getActivity()){
                    @Override
                    public void onResponse(Launching launching) {
                        // Takes the AOS section of the launch body and keeps it in the field
                        // before deciding whether to leave the dialog.
                        launchingAOS =  launching.getLaunchingBody().getLaunchingClient().getLaunchingAOS();
                        // The progress dialog opened by the refresh click is closed after the
                        // navigation check, whether or not navigation took place.
                        goToSplashIfNotUnderMaintenance();
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                    }
                });
    }

    /**
     * Only the refresh button's id triggers work. The progress dialog is shown before the request,
     * so it stays visible until onResponse dismisses it.
     */
    private final View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refreshButton:
                    ((BaseActivity) getActivity()).showProgressDialog();
                    requestLaunchingInfo();
                    break;
            }
        }
    };

    /**
     * A null maintenance section returns early, leaving the dialog open. A false flag dismisses
     * the dialog and starts the splash activity with NEW_TASK, CLEAR_TOP and CLEAR_TASK, replacing
     * the existing task. A true flag changes nothing, so the user can refresh again.
     */
    private void goToSplashIfNotUnderMaintenance() {
        Maintenance maintenance = launchingAOS.getMaintenance();
        if (maintenance == null) {
            return;
        }
        boolean underMaintenance = maintenance.isUseMaintenance();
        if (!underMaintenance) {
            Intent intentToLaunchSplashActivity = new Intent(getActivity(), TLSplashActivity.class);
            intentToLaunchSplashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            dismiss();
            startActivity(intentToLaunchSplashActivity);
        }
    }

    /**
     * For the back key, the listener dismisses the dialog, starts the main activity in a cleared
     * task and returns true to consume the event. Other keys return false and keep their default
     * handling.
     */
    private final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(getActivity(), TicketlinkMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dismiss();
                startActivity(intent);
                return true;
            }
            return false;
        }
    };
}
