/*
 * Activity that CrashHandler.reportToDialog starts to ask the user about a crash. onCreate reads
 * the BrokenInfo and session id from the intent and copies each setting it carries back into
 * NeloLog. It then builds an AlertDialog whose text scrolls. Pressing OK sends a crash report
 * through NeloLog.reportCrash, or a fixed-text fatal report if no BrokenInfo came with the intent.
 * Either button finishes the activity.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The crash-reporting dialog.
 */
public class CrashReportDialog extends Activity implements DialogInterface.OnClickListener {

	private AlertDialog dialog;
	/**
	 * Title and message used when BrokenInfo is missing or carries no resource id for them.
	 */
	private String defaultTitle = "App has crashed.";
	private String defaultMessage = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK.";
	/**
	 * Kept when the intent has no SessionID extra.
	 */
	private String sessionId = "-";
	private BrokenInfo brokenInfo = null;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports; cancel just finishes.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (brokenInfo != null) {
				Throwable throwable = brokenInfo.getThrowable();
				NeloLog.reportCrash(brokenInfo,LifecycleCallbacks.objectToStringOrDefault(throwable.getCause(), throwable.getMessage()), throwable.toString(), null, sessionId);
			} else {
				// With no BrokenInfo there is no throwable, so a null throwable is sent with fixed
				// texts.
				NeloLog.reportFatal((Throwable) null, "Nelo2 Crash Log", "Nelo2 Crash Log");
			}
		}
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Reads the keys that CrashHandler.reportToDialog puts on the intent.
		this.sessionId = LifecycleCallbacks.stringOrDefault(this.getIntent().getStringExtra("SessionID"), "-");
		brokenInfo = this.getIntent().getParcelableExtra("BROKEN_INFO");
		if (brokenInfo != null) {
			// Icon, title and text are resource ids: zero or less counts as unset, and the default
			// is used.
			if (brokenInfo.getDialogIcon() > 0) {
				builder.setIcon(brokenInfo.getDialogIcon());
			}
			if (brokenInfo.getDialogTitle() > 0) {
				builder.setTitle(brokenInfo.getDialogTitle());
			} else {
				builder.setTitle(defaultTitle);
			}
			// Each setting is applied only when present (non-null, or positive for the size);
			// otherwise NeloLog keeps its current value.
			if (brokenInfo.getCrashReportMode() != null) {
				NeloLog.setLogMode(brokenInfo.getCrashReportMode());
			}
			if (brokenInfo.getNeloSendMode() != null) {
				NeloLog.setLogFilter(brokenInfo.getNeloSendMode());
			}
			if (brokenInfo.getNeloEnable() != null) {
				NeloLog.setSendEnabled(brokenInfo.getNeloEnable());
			}
			if (brokenInfo.getNeloDebug() != null) {
				NeloLog.setLogEnabled(brokenInfo.getNeloDebug());
			}
			if (brokenInfo.getMaxFileSize() > 0) {
				NeloLog.setMaxLogSize(brokenInfo.getMaxFileSize());
			}
			if (brokenInfo.getSendInitLog() != null) {
				NeloLog.setLogcatOnCrash(brokenInfo.getSendInitLog());
			}
		}
		LinearLayout v = new LinearLayout(this);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setPadding(10, 10, 10, 10);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);

		ScrollView wrap = new ScrollView(this);
		// Weight 1 lets the scroll view take the remaining height, so a long message scrolls
		// instead of growing the dialog.
		v.addView(wrap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0F));
		LinearLayout inner = new LinearLayout(this);
		inner.setOrientation(LinearLayout.VERTICAL);
		wrap.addView(inner);

		TextView text = new TextView(this);
		if (brokenInfo != null && brokenInfo.getDialogText() > 0) {
			text.setText(brokenInfo.getDialogText());
		} else {
			text.setText(defaultMessage);
		}
		inner.addView(text);

		builder.setView(v);
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setNegativeButton(android.R.string.cancel, this);

		final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification posted under id 666 before the dialog appears.
		notificationManager.cancel(666);

		dialog = builder.create();
		// Touches outside the dialog do not dismiss it, so the user is left to press OK or cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
