/*
 * Turns a LoggingRequest into a JSON POST, sends it through HttpClient and parses the reply into a
 * LoggingResponse. Each failure leaves as a LoggingException whose result code sorts it: JSON
 * problems become developer errors, I/O problems become connection errors, and an unsuccessful
 * HTTP status becomes a response error.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.http.HttpClient;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

/**
 * Default logging executor.
 */
class DefaultLoggingExecutor implements LoggingExecutor {

    private LoggingHttpResponse sendRequest(LoggingHttpRequest request) throws IOException {
        return HttpClient.execute(request, LoggingHttpResponse.class);
    }

    @Override
    @NonNull
    @WorkerThread
    public LoggingResponse execute(@NonNull LoggingRequest request) throws LoggingException {
        try {

            // Build http request.
            LoggingHttpRequest httpRequest = new LoggingHttpRequest(request);
            ApiLogger.debug("LoggingClient", "Logging request: " + httpRequest);

            // Execute http request.
            LoggingHttpResponse httpResponse = sendRequest(httpRequest);
            ApiLogger.debug("LoggingClient", "Logging response: " + httpResponse);

            if (!httpResponse.isSuccessful()) {
                // response error.
                String message = String.format(Locale.getDefault(), "%s (%d)", httpResponse.getMessage(), httpResponse.getCode());
                throw new LoggingException(LoggingResult.RESULT_NETWORK_RESPONSE_ERROR, message);
            }

            // A reply body that fails to parse throws JSONException, which the catch below reports
            // as RESULT_DEVELOPER_ERROR.
            return httpResponse.parse();

        } catch (JSONException e) {
            throw new LoggingException(LoggingResult.RESULT_DEVELOPER_ERROR, e.toString(), e);
        } catch (IOException e) {
            throw new LoggingException(LoggingResult.RESULT_NETWORK_CONNECTION_ERROR, e.toString(), e);
        }
    }
}
