/*
 * Timer task that closes its HttpsConnector once the delay set by scheduleClose runs out, logging
 * any failure instead of throwing it.
 */
package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.util.TimerTask;

final class HttpsCloseTask extends TimerTask {

    private HttpsConnector connector;

    HttpsCloseTask(HttpsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        try {
            // The compare-and-set lets only one task close the connector, and the flag stays true
            // afterwards.
            if (connector.closing.compareAndSet(false, true)) {
                connector.close();
            }
        } catch (Exception e) {
            Log.e("LOGNCRASH",
                    "[HttpsConnector] Close http error occur : " + e.getMessage());
        }

    }

}

/* EOF. Do not add empty line. */
