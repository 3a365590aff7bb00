/*
 * Thin wrapper over android.util.Log at the debug, error and info levels. The two-argument
 * overloads forward to the three-argument ones with a null Throwable, and those pick Log's
 * overload with or without the exception.
 */
package kr.co.veldarix.datamanager.helper;

import android.util.Log;

public class Logger {

    /**
     * Mutable global switch: when it is false, d calls are dropped, while e and i always log.
     */
    public static boolean D = true;

    public static void d(CharSequence tag, CharSequence body) {
        d(tag.toString(), body.toString(), (Throwable) null);
    }

    public static void e(CharSequence tag, CharSequence body) {
        e(tag.toString(), body.toString(), (Throwable) null);
    }

    public static void i(CharSequence tag, CharSequence body) {
        i(tag.toString(), body.toString(), (Throwable) null);
    }

    public static void d(CharSequence tag, CharSequence body, Throwable e) {
        if (D) {
            if (e != null) {
                Log.d(tag.toString(), body.toString(), e);
            } else {
                Log.d(tag.toString(), body.toString());
            }
        }
    }

    public static void e(CharSequence tag, CharSequence body, Throwable e) {
        if (e != null) {
            Log.e(tag.toString(), body.toString(), e);
        } else {
            Log.e(tag.toString(), body.toString());
        }
    }

    public static void i(CharSequence tag, CharSequence body, Throwable e) {
        if (e != null) {
            Log.i(tag.toString(), body.toString(), e);
        } else {
            Log.i(tag.toString(), body.toString());
        }
    }
}
