/*
 * Runs one HttpRequest against a fixed base URL, off the caller's thread. HttpExecutor runs the
 * Callable, and the Callable opens the connection, reads the body and has PaycoHttpResponseFactory
 * turn it into an ApiResult with the given parser. The result is handed to the listener through
 * HttpExecutor.
 */
package com.pridalio.android.paycoid.http;

import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.http.request.HttpRequest;
import com.pridalio.android.paycoid.http.response.factory.PaycoHttpResponseFactory;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/**
 * Sends HttpRequests to one API gateway base URL.
 */
public class PaycoApiExecutor {
    /**
     * Joined to each request path with no separator, so one of the two must supply the slash.
     */
    private final String baseUrl;

    public PaycoApiExecutor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> void executeAsync(final HttpRequest request, final PaycoResponseParsers.ResponseParser<T> parser,
                                 final PaycoHttpResponseFactory<T> factory, HttpExecutor.OnResponseListener<T> listener) {
        HttpExecutor.executeAsync(new Callable<ApiResult<T>>() {
            @Override
            public ApiResult<T> call() throws Exception {
                HttpURLConnection connection = HttpExecutor.open(request.getMethod(), baseUrl + request.getPath(),
                        request.getHeaders(), request.getBody());
                // Sends the request and waits for the status line before the body is read. The
                // status code is not kept; PaycoHttpResponseFactory judges success from the body's
                // header.
                connection.getResponseCode();
                return factory.create(HttpExecutor.read(connection), parser);
            }
        }, listener);
    }
}
