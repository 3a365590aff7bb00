/*
 * Singleton front end that runs each LoggingRequest on one background thread, either blocking the
 * caller until the result arrives or reporting it through a callback. Both paths share one
 * single-thread executor, so requests from all callers run one at a time, in submission order. The
 * executor from LoggingExecutorFactory does the actual sending.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Logging client.
 */
public final class LoggingClient {

    private final LoggingExecutor executor = new LoggingExecutor.LoggingExecutorFactory().create();

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static LoggingClient getInstance() {
        return InstanceHolder.instance;
    }

    private LoggingClient() {

    }

    /**
     * Execute logging request.
     *
     * @param request Logging request.
     * @return Logging response.
     */
    public LoggingResponse execute(@NonNull final LoggingRequest request) throws LoggingException, InterruptedException {
        // The blocking path also goes through the queue, so it waits behind any earlier async
        // requests.
        Future<LoggingResponse> future = executorService.submit(new Callable<LoggingResponse>() {
            @Override
            public LoggingResponse call() throws LoggingException {
                return executor.execute(request);
            }
        });

        try {
            // Blocks until the worker finishes; an interrupt while waiting reaches the caller as
            // InterruptedException.
            return future.get();
        } catch (ExecutionException e) {
            // Unwraps the worker's exception: a LoggingException is rethrown unchanged, and
            // anything else is wrapped in an unchecked RuntimeException.
            Throwable exception = e.getCause();
            if (exception instanceof LoggingException) {
                throw (LoggingException) exception;
            }

            throw new RuntimeException(exception);
        }
    }

    /**
     * Execute logging request asynchronously.
     *
     * @param request  Logging request.
     * @param callback Logging callback.
     */
    public void executeAsync(@NonNull final LoggingRequest request, @NonNull final LoggingCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LoggingResponse response = executor.execute(request);
                    // Both callbacks run on the worker thread, not on the caller's thread.
                    callback.onSuccess(request, response);
                } catch (LoggingException e) {
                    callback.onFailure(e.getResult());
                }
            }
        });
    }

    /**
     * Logging callback.
     */
    public interface LoggingCallback {

        /**
         * Receive success result.
         *
         * @param request  Request.
         * @param response Response.
         */
        void onSuccess(@NonNull LoggingRequest request, @NonNull LoggingResponse response);

        /**
         * Receive failed result.
         *
         * @param result Result of failure.
         */
        void onFailure(@NonNull LoggingResult result);
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first loads this holder class, and class initialization runs
         * only once, so all callers share this instance.
         */
        private static final LoggingClient instance = new LoggingClient();
    }
}
