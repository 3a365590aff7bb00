package com.pridalio.android.logncrash.internal;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public final class LogcatClearTask extends AsyncTask<Void, Void, Boolean> {
    public LogcatClearTask(NeloLog neloLog) {
    }

    @Override
    protected final Boolean doInBackground(Void... paramArrayOfVoid) {
        return clearLogcatBuffers();
    }

    private static Boolean clearLogcatBuffers() {
        try {
            // Each exec starts a separate process that is not awaited. true means the three
            // commands were launched, not that the buffers were cleared.
            Runtime.getRuntime().exec("logcat -b main -c");
            Runtime.getRuntime().exec("logcat -b radio -c");
            Runtime.getRuntime().exec("logcat -b events -c");
            return Boolean.valueOf(true);
        } catch (IOException e) {
            Log.e("LOGNCRASH", "[NeloLog] LogCatClearAsyncTask : logcat clear failed IOException> " + e.getMessage());
            return Boolean.valueOf(false);
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
        }
        return Boolean.valueOf(false);
    }
}
