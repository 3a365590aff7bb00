package com.cynovio.android.util;

import androidx.annotation.Nullable;

public final class Validate {
    private Validate() {
    }

    /**
     * Throws IllegalArgumentException with the message when the object is null.
     */
    public static void notNull(@Nullable Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
