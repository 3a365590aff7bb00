package com.pridalio.android.paycoid.http.request;

import java.util.Map;

/**
 * A request PaycoApiExecutor sends: method, path under the executor's base URL, headers, body.
 */
public interface HttpRequest {
    String getMethod();

    String getPath();

    Map<String, String> getHeaders();

    String getBody();
}
