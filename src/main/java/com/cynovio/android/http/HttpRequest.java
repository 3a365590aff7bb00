package com.cynovio.android.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Map;

/**
 * A request that HttpClient runs.
 */
public interface HttpRequest {
    @NonNull
    URL getUrl();

    @NonNull
    String getMethod();

    @Nullable
    Map<String, String> getHeaders();

    /**
     * Null sends no body.
     */
    @Nullable
    String getBody();

    int getConnectTimeout();

    int getReadTimeout();
}
