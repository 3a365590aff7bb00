/*
 * Contract for a login API task that runs against a given URL.
 */
package com.pridalio.android.paycoid.api.task;

public interface PaycoLoginApiTask {
    void execute(String url);
}
