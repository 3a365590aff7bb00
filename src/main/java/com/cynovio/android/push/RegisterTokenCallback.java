package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Answer of CynoVioPush.registerToken, on the main thread. tokenInfo is null on failure.
 */
public interface RegisterTokenCallback {
    void onRegister(@NonNull PushResult result, @Nullable TokenInfo tokenInfo);
}
