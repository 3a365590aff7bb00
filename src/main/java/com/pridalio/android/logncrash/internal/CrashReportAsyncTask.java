/*
 * Hands crash reporting to a background thread. doInBackground expects exactly one Throwable and
 * passes it to the crash handler's dialog report.
 */
package com.pridalio.android.logncrash.internal;

import android.os.AsyncTask;
import android.util.Log;

public final class CrashReportAsyncTask extends AsyncTask {

    private CrashHandler crashHandler;


    public CrashReportAsyncTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            Throwable[] errors = (Throwable[])params;
            if (errors == null || errors.length != 1) {
                Log.e(CrashHandler.TAG, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
            } else {
                crashHandler.reportToDialog(errors[0]);
            }
        } finally {
            // Runs in finally, so the handler is stopped whether the report ran, was skipped for
            // bad input, or threw.
            crashHandler.stop();
        }
        return null;
    }

}
