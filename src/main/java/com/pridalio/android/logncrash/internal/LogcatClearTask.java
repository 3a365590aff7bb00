/*
 * Clears the main, radio and events logcat buffers on an AsyncTask worker thread, running one
 * command per buffer, and returns a Boolean that NeloLog.runLogcatClear waits for.
 */
package com.pridalio.android.logncrash.internal;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public final class LogcatClearTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The NeloLog argument is not kept, so the task depends on no instance state.
     */
    public LogcatClearTask(NeloLog neloLog) {
    }

    @Override
    protected final Boolean doInBackground(Void... paramArrayOfVoid) {
        return clearLogcatBuffers();
    }

    private static Boolean clearLogcatBuffers() {
        try {
            // Each command runs in a separate process that is awaited and then released. true means
            // the three commands ran, not that the buffers were cleared.
            runAndRelease("logcat -b main -c");
            runAndRelease("logcat -b radio -c");
            runAndRelease("logcat -b events -c");
            return Boolean.valueOf(true);
        } catch (IOException e) {
            Log.e("LOGNCRASH", "[NeloLog] LogCatClearAsyncTask : logcat clear failed IOException> " + e.getMessage());
            return Boolean.valueOf(false);
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
        }
        return Boolean.valueOf(false);
    }

    /**
     * Waits for the command to exit before releasing it. destroy sits in the inner finally, so the
     * process is released even when waitFor is interrupted or a stream close throws.
     */
    private static void runAndRelease(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(command);
        try {
            process.waitFor();
        } finally {
            try {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            } finally {
                process.destroy();
            }
        }
    }
}
