/*
 * Holds a target URL and a non-empty list of data maps, assembled through LoggingRequestBuilder.
 * Each addData call appends one map, which becomes one JSON object in the array that is sent.
 * Package-private getters feed LoggingHttpRequest.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import com.cynovio.android.util.Json;
import com.cynovio.android.util.Validate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging request.
 */
public class LoggingRequest {

    private final URL url;
    private final List data;

    /**
     * The string is parsed right away, so a malformed URL fails here rather than at build or send
     * time.
     */
    public static LoggingRequestBuilder newBuilder(@NonNull String url) throws MalformedURLException {
        return new LoggingRequestBuilder(url);
    }

    public static LoggingRequestBuilder newBuilder(@NonNull URL url) {
        return new LoggingRequestBuilder(url);
    }

    private LoggingRequest(URL url, List data) {
        this.url = url;
        // Keeps the builder's own list rather than a copy, so maps added to the builder after
        // build also appear here.
        this.data = data;
    }

    List getData() {
        return data;
    }

    URL getUrl() {
        return url;
    }

    @Override
    @NonNull
    public String toString() {
        try {
            return new JSONObject()
                    .putOpt("url", url)
                    .putOpt("data", new Json(data).toJsonArray())
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    /**
     * Logging request builder.
     */
    public static class LoggingRequestBuilder {

        private final List data;
        private final URL url;

        private LoggingRequestBuilder(String url) throws MalformedURLException {
            this(new URL(url));
        }

        private LoggingRequestBuilder(URL url) {
            data = new ArrayList();
            this.url = url;
        }

        public LoggingRequestBuilder addData(@NonNull Map<String, Object> data) {
            this.data.add(data);
            return this;
        }

        /**
         * Appends the given maps in list order.
         */
        public LoggingRequestBuilder addAllData(@NonNull List<? extends Map<String, Object>> data) {
            this.data.addAll(data);
            return this;
        }

        public LoggingRequest build() {
            Validate.notNull(url, "URL cannot be null.");
            Validate.notNull(data, "Data cannot be null.");

            // Rejects empty data, so every request sends at least one record.
            if (data.isEmpty()) {
                throw new IllegalArgumentException("Data is empty.");
            }

            return new LoggingRequest(url, data);
        }

    }
}
