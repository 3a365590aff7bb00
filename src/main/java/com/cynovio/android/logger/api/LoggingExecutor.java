package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Runs one request on the calling thread, which should be a worker thread.
 */
interface LoggingExecutor {

    /**
     * Execute the request.
     *
     * @param request Request to execute.
     * @return Response of request execution.
     * @throws LoggingException Exceptions may occur when requests are executed.
     */
    @NonNull
    @WorkerThread
    LoggingResponse execute(@NonNull LoggingRequest request) throws LoggingException;

    /**
     * Logging executor factory.
     */
    class LoggingExecutorFactory {

        /**
         * Create logging executor.
         *
         * @return Logging executor.
         */
        public LoggingExecutor create() {
            // Each call returns a new DefaultLoggingExecutor; nothing is cached.
            return new DefaultLoggingExecutor();
        }
    }
}
