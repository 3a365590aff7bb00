/*
 * Installs itself as the process-wide default uncaught exception handler in the constructor,
 * keeping the handler that was there before, and on API 14 or later also registers lifecycle
 * callbacks. When a crash arrives, uncaughtException acts on the fixed ReportMode. NONE only logs.
 * SLIENT sends a fatal report through NeloLog. DIALOG hands the throwable to CrashReportAsyncTask
 * and returns. An unknown mode logs errors. Every mode except DIALOG then forwards to the saved
 * handler. reportToDialog packs the current NeloLog settings into a BrokenInfo and launches
 * CrashReportDialog, and stop() puts the saved handler back.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Default uncaught exception handler that reports crashes according to the
 * configured report mode and then passes them on to the previous handler.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Tag for every log line here, including the Log.e calls that print whether or not debug is
	 * set.
	 */
	static String TAG = "LOGNCRASH";

	/**
	 * Finished and reset to null by finishAndKillProcess; while it is null, there is no activity
	 * to finish.
	 */
	transient Activity currentActivity = null;

	private final Application application;

	/* Handlers */
	private final Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Gates only log(); the Log.e calls in reportToDialog and uncaughtException ignore it.
	 */
	private final boolean debug;

	private final ReportMode mode;

	/**
	 * The handler argument is not read. A null activity gives a placeholder text; otherwise the
	 * package name and the package-relative class name are joined by a slash, e.g.
	 * "com.example/ui.MainActivity".
	 */
	static String getActivityName(CrashHandler handler, Activity activity) {
		if (activity == null) {
			return "[Activity is null]";
		}
		return activity.getPackageName() + "/" + activity.getLocalClassName();
	}

	/**
	 * Finishes the current activity, if any, and kills the process.
	 */
	static void finishAndKillProcess(CrashHandler handler) {
		Activity activity = handler.currentActivity;
		if (activity != null) {
			activity.finish();
			handler.currentActivity = null;
		}
		// Kills the current pid; if that call returns, System.exit with status 10 runs next.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	void log(String msg) {
		if (debug)
			Log.d(TAG, msg);
	}

	/**
	 * 다이얼로그를 보여주는 액티비티를 실행..
	 */
	public final void reportToDialog(final Throwable throwable) {
		// Without an application context no intent can be built, so the call does nothing.
		if (application != null) {
			Intent intent = new Intent(application, CrashReportDialog.class);
			try {
				BrokenInfo dialogInfo = new BrokenInfo();
				dialogInfo.setThrowable(throwable);
				dialogInfo.setDialogIcon(NeloLog.getConfig().dialogIcon());
				dialogInfo.setDialogTitle(NeloLog.getConfig().dialogTitle());
				dialogInfo.setDialogText(NeloLog.getConfig().dialogText());
				dialogInfo.setCrashReportMode(NeloLog.getLogMode());
				dialogInfo.setNeloSendMode(NeloLog.getLogFilter());
				dialogInfo.setNeloEnable(NeloLog.isSendEnabled());
				dialogInfo.setNeloDebug(NeloLog.isLogEnabled());
				dialogInfo.setMaxFileSize(NeloLog.getMaxLogSize());
				dialogInfo.setSendInitLog(NeloLog.isLogcatOnCrash());

				// These extra keys must match the ones CrashReportDialog.onCreate reads.
				intent.putExtra("BROKEN_INFO", dialogInfo);
				intent.putExtra("SessionID", NeloLog.getSessionId());
				// Starting an activity from an Application context, not an Activity, needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				application.startActivity(intent);
			} catch (Exception e) {
				// A failure while building or launching the dialog is logged and swallowed, so the
				// caller keeps going.
				Log.e(TAG, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
			}
		}
	}

	public final boolean stop() {
		// Null when no handler was installed before this one; nothing is restored then, and this
		// handler stays in place.
		if (defaultHandler == null) {
			log("stopCrashHandler :  defaultCrashHandler is null > return false");
			return false;
		} else {
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
			log("stopCrashHandler :  Thread.setDefaultUncaughtExceptionHandler(defaultCrashHandler) > return true");
			return true;
		}
	}

	public CrashHandler(final NeloTransport transport, final Application app, ReportMode crashReportMode, boolean debug) {

		this.application = app;
		this.debug = debug;
		this.mode = crashReportMode;
		log("[CrashHandler] crashReportMode : " + mode);
		if (LifecycleCallbacks.getSdkVersion() >= 14) {
			log("Compatibility.getAPILevel() ?= 14");
			LifecycleCallbacks l = new LifecycleCallbacks(this);
			LifecycleCallbackRegistrar.register(app, l);
		} else {
			log("CrashReportDialog.getAPILevel() < 14");
		}
		// The previous handler must be read before this one is installed; in the reverse order
		// defaultHandler would be this object, and delegating would call back into itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		log("After defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler() ");
		Thread.setDefaultUncaughtExceptionHandler(this);
		log("After defaultCrashHandler = Thread.setDefaultUncaughtExceptionHandler(this) ");

	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		try {
			if (mode == ReportMode.NONE) {
				log("[uncaughtException] CrashReportMode is None. Don't send any infomation");
				log("[uncaughtException] error occur : " + throwable.toString() + " / message : " + throwable.getMessage());
			} else if (mode == ReportMode.SLIENT) {
				log("[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");
				log("[uncaughtException] error occur : " + throwable.toString() + " / message : " + throwable.getMessage());
				// The second argument comes from objectToStringOrDefault applied to the cause,
				// with the message as the default.
				NeloLog.reportFatal(throwable, LifecycleCallbacks.objectToStringOrDefault(throwable.getCause(), throwable.getMessage()), throwable.toString(), null);
			} else if (mode == ReportMode.DIALOG) {
				log("[uncaughtException] CrashReportMode is DIALOG.");
				log("[uncaughtException] error occur : " + throwable.toString() + " / message : " + throwable.getMessage());
				// DIALOG mode leaves the reporting to the async task and returns early, so the
				// previous handler is not called from here.
				CrashReportAsyncTask reportTask = new CrashReportAsyncTask(this);
				reportTask.execute(new Throwable[] { throwable });
				return;
			} else {
				Log.e(TAG, "[uncaughtException] CrashReportMode is unknown");
				Log.e(TAG, "[uncaughtException] error occur : " + throwable.toString() + " / message : " + throwable.getMessage());
			}
			// Pass the exception on to the original handler, and the
			// application will eventually force close.
			defaultHandler.uncaughtException(thread, throwable);
		} catch (Exception e) {
			// If reporting itself throws, the failure is logged and the crash still reaches the
			// previous handler.
			Log.e(TAG, "[uncaughtException] error occur : " + throwable.toString() + " / message : " + throwable.getMessage());
			defaultHandler.uncaughtException(thread, throwable);
		}

	}
}
