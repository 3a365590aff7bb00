package com.cynovio.android.push;

import androidx.annotation.NonNull;

/**
 * The token as the push server registered it.
 */
public final class TokenInfo {
    private final String token;

    TokenInfo(@NonNull String token) {
        this.token = token;
    }

    @NonNull
    public String getToken() {
        return token;
    }
}
