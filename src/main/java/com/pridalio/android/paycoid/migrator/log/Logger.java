/*
 * Wraps android.util.Log and writes each message as two entries at the same level: a dashed
 * separator line, then the level name, a colon and the text. Tags take the form
 * "[PaycoIdMigrator:<tag>]". For example, e("BaseSharedPreference", "bad") logs tag
 * "[PaycoIdMigrator:BaseSharedPreference]" with message "ERROR:bad".
 */
package com.pridalio.android.paycoid.migrator.log;

import android.util.Log;

public class Logger {
    public enum LogType {
        DEBUG,
        INFO,
        WARNING,
        ERROR;
    }

    /**
     * Public and not final, so assigning a new value changes the prefix of every tag logged after
     * that.
     */
    public static String TAG = "PaycoIdMigrator";

    private static String getTagName(String tag) {
        return String.format("[%s:%s]", TAG, tag);
    }

    public static void d(String tag, String msg) {
        Log.d(getTagName(tag), "-------------------");
        Log.d(getTagName(tag), LogType.DEBUG + ":" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(getTagName(tag), "-------------------");
        Log.e(getTagName(tag), LogType.ERROR + ":" + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(getTagName(tag), "-------------------");
        Log.e(getTagName(tag), LogType.ERROR + ":" + msg, e);
    }

    public static void i(String tag, String msg) {
        Log.i(getTagName(tag), "-------------------");
        Log.i(getTagName(tag), LogType.INFO + ":" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(getTagName(tag), "-------------------");
        Log.w(getTagName(tag), LogType.WARNING + ":" + msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
