/*
 * Writes error lines, with an optional throwable, under the given tag prefixed "CynoVioPush:",
 * e.g. "CynoVioPush:CynoVioPush".
 */
package com.cynovio.android.push;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logger of the push SDK.
 */
public final class PushLog {
    private static final String PREFIX = "CynoVioPush:";

    private PushLog() {
    }

    public static void e(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
        Log.e(PREFIX + tag, message, throwable);
    }
}
