/*
 * A request made only through its Builder. The method is fixed when the Builder is made, path and
 * headers are set fluently, and build adds a default body for POST before the fields are taken
 * over.
 */
package com.pridalio.android.paycoid.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultHttpRequest implements HttpRequest {
    private final String method;
    private final String path;
    private final Map<String, String> headers;
    private final String body;

    private DefaultHttpRequest(Builder builder) {
        method = builder.method;
        path = builder.path;
        // Keeps the Builder's own map, so headers added to the same Builder after build also show
        // up in this request.
        headers = builder.headers;
        body = builder.body;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBody() {
        return body;
    }

    public static class Builder {
        private final String method;
        /**
         * Empty by default, so without path() the request goes to the executor's base URL alone.
         */
        private String path = "";
        /**
         * Keeps headers in the order they were added; adding the same name again replaces its
         * value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder(String method) {
            this.method = method;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public DefaultHttpRequest build() {
            // A POST always sends a body; the member APIs read their input from the headers.
            if (body == null && "POST".equals(method)) {
                // For example, new Builder("POST").build() sends "{}" while new
                // Builder("GET").build() has a null body. The match is case-sensitive, so "post"
                // gets no body.
                body = "{}";
            }
            return new DefaultHttpRequest(this);
        }
    }
}
