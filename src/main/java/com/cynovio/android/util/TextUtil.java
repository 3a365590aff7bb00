/*
 * Emptiness check that accepts null: true for null or a zero-length sequence.
 */
package com.cynovio.android.util;

import androidx.annotation.Nullable;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }
}
