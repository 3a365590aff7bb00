package com.pridalio.android.paycologin.http;

/**
 * The paycoid SDK's HttpExecutor: server calls on a worker thread, the outcome to an
 * OnResponseListener on the main thread.
 */
public class HttpExecutor extends com.pridalio.android.paycoid.http.HttpExecutor {
}
