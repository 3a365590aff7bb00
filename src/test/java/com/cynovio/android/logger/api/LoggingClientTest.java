/*
 * Runs the logging client against the local stub collector. The first test sends a batch of two
 * logs synchronously and checks the per-log results and how the stub stored the accepted log. The
 * second test points the asynchronous call at a port with no listener and expects a connection
 * error through the callback.
 */
package com.cynovio.android.logger.api;

import android.app.Application;

import com.cynovio.android.logger.ApiVersion;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.PushHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingClientTest {
    @Test
    public void sendsLogsToTheCollectorAndReportsEachResult() throws Exception {
        StubServer.start();
        Map<String, Object> log = new HashMap<>();
        log.put("projectName", "tl-log");
        log.put("body", "main opened");
        // The key has surrounding spaces and an inner space; the assertions below expect it stored
        // as log_level.
        log.put(" log level ", "INFO");
        Map<String, Object> common = new HashMap<>();
        common.put("host", "device-1");
        common.put("body", "common body");
        // The entries of the _common map are expected at the top level of the stored log. Its body
        // collides with the log's own body, so it is expected under reserved_body instead.
        log.put("_common", common);
        Map<String, Object> withoutBody = new HashMap<>();
        withoutBody.put("projectName", "tl-log");
        // PushHandler.logs keeps logs from earlier tests, so the log sent here is read at this
        // index.
        int before = PushHandler.logs.size();

        LoggingResponse response = LoggingClient.getInstance().execute(
                LoggingRequest.newBuilder(LoggingUrls.getUrl("http://localhost:" + StubServer.PORT, ApiVersion.v2))
                        .addData(log)
                        .addData(withoutBody)
                        .build());

        // The response as a whole is successful even though the second log, which has no body, is
        // answered with 400; results follow the order of addData.
        assertTrue(response.isSuccessful());
        List<LoggingResult> results = response.getResults();
        assertTrue(results.get(0).isSuccess());
        assertEquals(400, results.get(1).getCode());
        JsonObject kept = PushHandler.logs.get(before);
        assertEquals("INFO", kept.get("log_level").getAsString());
        assertEquals("device-1", kept.get("host").getAsString());
        assertEquals("main opened", kept.get("body").getAsString());
        assertEquals("common body", kept.get("reserved_body").getAsString());
    }

    @Test
    public void unreachableCollectorIsAConnectionError() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Map<String, Object> log = new HashMap<>();
        log.put("projectName", "tl-log");
        log.put("body", "main opened");
        final LoggingResult[] failure = new LoggingResult[1];
        final CountDownLatch done = new CountDownLatch(1);

        LoggingClient.getInstance().executeAsync(
                LoggingRequest.newBuilder(LoggingUrls.getUrl("http://localhost:" + closedPort, ApiVersion.v2)).addData(log).build(),
                new LoggingClient.LoggingCallback() {
                    @Override
                    public void onSuccess(LoggingRequest request, LoggingResponse response) {
                        // Counting down here too makes an unexpected success end the wait instead
                        // of timing out; failure[0] then stays null and the test fails on it.
                        done.countDown();
                    }

                    @Override
                    public void onFailure(LoggingResult result) {
                        failure[0] = result;
                        done.countDown();
                    }
                });

        // The test waits up to 10 seconds for either callback.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(LoggingResult.RESULT_NETWORK_CONNECTION_ERROR, failure[0].getCode());
    }
}
