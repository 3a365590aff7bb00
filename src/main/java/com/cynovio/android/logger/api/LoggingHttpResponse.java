/*
 * Adds a parse step into LoggingResponse to the shared HTTP response type, plus a pretty-printed
 * JSON toString for debug logs.
 */
package com.cynovio.android.logger.api;

import com.cynovio.android.http.DefaultHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging http response.
 */
public class LoggingHttpResponse extends DefaultHttpResponse {

    LoggingResponse parse() throws JSONException {
        return new LoggingResponse(getBody());
    }

    @Override
    public String toString() {
        try {
            String body = getBody();
            return new JSONObject()
                    .putOpt("code", getCode())
                    .putOpt("message", getMessage())
                    .putOpt("body", body != null ? new JSONObject(getBody()) : null)
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
