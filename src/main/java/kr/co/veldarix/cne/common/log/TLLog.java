/*
 * Wraps android.util.Log so that error and info messages always print, while debug messages print
 * only when the buildVariant string resource is not "release". Each two-argument form passes a
 * null Throwable, and the null picks the platform call that takes no throwable.
 */
package kr.co.veldarix.cne.common.log;

import android.util.Log;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

public class TLLog {

    private static final boolean E = true;
    private static final boolean I = true;
    /**
     * Read once when the class initializes, so TLApplication's instance must exist before the
     * first TLLog call.
     */
    private static final boolean D = !TLApplication.getInstance().getResources().getString(R.string.buildVariant).equals("release");

    public static void d(CharSequence tag, CharSequence msg) {
        d(tag.toString(), msg.toString(), null);
    }

    public static void e(CharSequence tag, CharSequence msg) {
        e(tag.toString(), msg.toString(), null);
    }

    public static void i(CharSequence tag, CharSequence msg) {
        i(tag.toString(), msg.toString(), null);
    }

    /**
     * Tag and message go through toString, so a null argument throws before anything is logged.
     */
    public static void d(CharSequence tag, CharSequence msg, Throwable tr) {
        if (D) {
            if (tr != null) {
                Log.d(tag.toString(), msg.toString(), tr);
            } else {
                Log.d(tag.toString(), msg.toString());
            }
        }
    }


    public static void e(CharSequence tag, CharSequence msg, Throwable tr) {
        if (tr != null) {
            Log.e(tag.toString(), msg.toString(), tr);
        } else {
            Log.e(tag.toString(), msg.toString());
        }
    }

    public static void i(CharSequence tag, CharSequence msg, Throwable tr) {
        if (tr != null) {
            Log.i(tag.toString(), msg.toString(), tr);
        } else {
            Log.i(tag.toString(), msg.toString());
        }
    }
}
