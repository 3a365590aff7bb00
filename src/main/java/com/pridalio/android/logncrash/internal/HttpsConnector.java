/*
 * Sends log events one at a time to a collector URL as a JSON POST and keeps events that fail on
 * local storage for a later retry. send opens a fresh HTTP or HTTPS connection, chosen by the URL
 * text, and strips the errorRate retry counter out of the JSON. It then hands the payload to
 * sendMessage, which writes it and reads the response. When the reply lacks the expected success
 * header, sendMessage raises errorRate and appends the event to a file. scheduleClose and close
 * share a daemon Timer and the closing flag with HttpsCloseTask, so the connector shuts down after
 * a quiet period.
 */
package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 로그를 JSON 으로 변환해 nelo 서버로 전달하는 클래스입니다.
 */
public final class HttpsConnector implements Nelo2Connector {

    /**
     * Full endpoint address; its text decides whether send and sendMessage use the HTTP or the
     * HTTPS connection field.
     */
    private final String url;
    private boolean closed = false;
    /**
     * Package-private so HttpsCloseTask can set it; nothing shown here resets it, and once it is
     * true scheduleClose does nothing.
     */
    AtomicBoolean closing = new AtomicBoolean(false);

    /**
     * Daemon timer that runs HttpsCloseTask; close cancels it and sets it to null, after which
     * scheduleClose returns early.
     */
    private Timer timer = null;
    /**
     * The single pending close task; scheduleClose cancels it before scheduling a new one, so only
     * the latest call counts.
     */
    private TimerTask closeTask = null;

    /**
     * Quiet period in milliseconds between the last scheduleClose call and the close itself.
     */
    private int closeDelay = 10000; // 10 sec.

    /**
     * Replaced by a new connection on every send to an https URL; httpConnection plays the same
     * role for http URLs.
     */
    private HttpsURLConnection httpsConnection = null;
    private HttpURLConnection httpConnection = null;

    public HttpsConnector(String url) {
        this.url = url;
        // Passing true makes the timer thread a daemon, so a pending close does not keep the
        // process alive.
        this.timer = new Timer(true);
        this.closing.set(false);
    }


    @Override
    public synchronized boolean isConnected() {
         // Only the HTTPS field is checked, and disconnect does not clear it. An https connector
         // therefore reads as connected from its first send on, while an http one never does.
         // Nelo2ConnectorFactory reuses a connector only while this returns true.
         return this.httpsConnection != null;

    }


    /**
     * A non-200 status raises NeloException inside the outer try, and the outer catch logs
     * exceptions instead of passing them to the caller.
     */
    @Override
    public void send(NeloEvent event, boolean retry) {

        try {
            // Part 1.

            // Init Http Client Factory.
            String message = "";
            try {
                URL url = new URL(this.url);
                if(this.url.contains("http://")) {
                    httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.setReadTimeout(5000);
                    httpConnection.setDoOutput(true);
                    // A chunk length of 0 asks HttpURLConnection for its default chunk size, so
                    // the body streams without a known Content-Length.
                    httpConnection.setChunkedStreamingMode(0);
                    httpConnection.setRequestProperty("Accept", "application/json");
                    httpConnection.setRequestProperty("Content-type", "application/json");
                } else if (this.url.contains("https://")) {
                    this.httpsConnection = (HttpsURLConnection) url.openConnection();
                    this.httpsConnection.setRequestMethod("POST");
                    this.httpsConnection.setConnectTimeout(5000);
                    this.httpsConnection.setReadTimeout(5000);
                    this.httpsConnection.setDoOutput(true);
                    this.httpsConnection.setChunkedStreamingMode(0);
                    this.httpsConnection.setRequestProperty("Accept", "application/json");
                    this.httpsConnection.setRequestProperty("Content-type", "application/json");
                }
            } catch (MalformedURLException e) {
                // A bad URL or a failed open is only logged, and execution still continues into
                // the JSON and send steps.
                message = "[initHttpsClientFactory] MalformedURLException occur : " + e.getMessage();
                Log.e("LOGNCRASH", message);
            } catch (IOException e) {
                message = "[initHttpsClientFactory] IOException occur : " + e.getMessage();
                Log.e("LOGNCRASH", message);
            }

            // Part 2.

            String errRate = "";

            // errorRate is the local retry counter. It is removed so that it does not appear in
            // the JSON sent to the server, then put back below so sendMessage can read and raise
            // it.
            if (event.hasField("errorRate")) {
                errRate = event.getField("errorRate");
                event.removeField("errorRate");
            }

            // Part 3.
            String jsonString = toJsonString(event);

            // Part 4.
            if (!errRate.isEmpty()) {
                event.setField("errorRate", errRate);
            }

            // Part 5.
            int statusCode = sendMessage(jsonString, event);

            // Only an exact 200 counts as success. sendMessage also returns 200 when it drops an
            // event after its third failure, so that case is not reported here.
            if (statusCode != 200) {
                if (!retry) {
                    Log.e("LOGNCRASH", "[HttpsConnector] retry sendMessage ("
                            + System.currentTimeMillis() + ") send failed.. "
                            + " Error occur : " + statusCode);
                }
                throw new NeloException("[HttpsConnector] retry sendMessage Send failed.. "
                        + "  throw Nelo2Exception : Error occur : " + statusCode);
            }
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[HttpsConnector] sendMessage ("
                    + System.currentTimeMillis() + ") send failed.. "
                    + "  Exception : " + e.toString()
                    + " / message : " + e.getMessage());
        }
    }

    /**
     * Returns the HTTP status, or 500 when no status was read. A 200 whose body lacks the success
     * header still returns 200 but stores the event. The counter steps from no field to "0", then
     * "1", then "2", and the next failure drops the event, so one event is stored at most three
     * times.
     */
    private int sendMessage(String message, NeloEvent event) {
        // Default for any path that never reaches getResponseCode, such as an IOException or a URL
        // with neither scheme.
        int statusCode = 500;
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        try {
            // Part 1. for ( HTTP )
            if (this.url.contains("http://")) {
                // Part 2
                outputStream = this.httpConnection.getOutputStream();
                // The request body is encoded explicitly as UTF-8 instead of with the platform
                // default.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                writer = new BufferedWriter(outputStreamWriter);
                writer.write(message);
                writer.flush();

                // Part 3
                writer.close();
                // The body is fully written and its streams closed before the response is
                // requested.
                outputStreamWriter.close();
                outputStream.close();

                // getOutputStream has already opened the connection, so this connect has no
                // further effect; getResponseCode is what reads the status line.
                this.httpConnection.connect();
                statusCode = this.httpConnection.getResponseCode();

                // Part 4

                boolean validated = false;

                // Only a 200 body is read; any other status leaves validated false, and the event
                // goes to local storage.
                if (statusCode == 200) {
                    InputStream inputStream = this.httpConnection.getInputStream();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Reads the whole body in 1 KB chunks until the end of the stream.
                    while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, len);
                    }

                    byte[] data = bos.toByteArray();

                    // Decoded with the platform default charset.
                    String response = new String(data);
                    //print result
                    Log.i("LOGNCRASH", "response : " + response);

                    // Only the presence of this literal prefix is checked, not the value after it.
                    // For example, {"header":{"isSuccessful":false}} passes, while a space after
                    // the first brace does not.
                    String confirmingMsg = "{\"header\":{\"isSuccessful\"";
                    if (response.contains(confirmingMsg)) {
                        validated = true;
                    }
                }

                if (!validated) {
                    String errRateStr;
                    int errRate;

                    // First failure: the counter starts at 0 and the event is stored.
                    if (!event.hasField("errorRate")) {
                        errRateStr = "0";
                        errRate = 0;
                    } else {
                        errRateStr = event.getField("errorRate");
                        errRate = Integer.parseInt(errRateStr);
                        errRate++;

                        // With a stored "2", errRate becomes 3, and the event is neither stored
                        // nor reported as failed.
                        if(errRate >= 3) {
                            // too many failures: drop the event and report it as sent
                            return 200;
                        }

                        errRateStr = String.valueOf(errRate);
                    }

                    event.setField("errorRate", errRateStr);

                    // A new NeloFileHandler appends the event, with its updated errorRate, sized
                    // by NeloLog.getMaxLogSize().
                    NeloFileHandler neloFileHandler = new NeloFileHandler(false);

                    neloFileHandler.setMaxFileSize(NeloLog.getMaxLogSize());
                    neloFileHandler.appendNeloEvent(event);
                }
            }
            else if (this.url.contains("https://")) {
                // Part 2
                outputStream = this.httpsConnection.getOutputStream();
                // Same steps as the HTTP branch above, applied to the HTTPS connection.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                writer = new BufferedWriter(outputStreamWriter);
                writer.write(message);
                writer.flush();

                // Part 3
                writer.close();
                outputStreamWriter.close();
                outputStream.close();

                this.httpsConnection.connect();
                statusCode = this.httpsConnection.getResponseCode();

                // Part 4

                boolean validated = false;

                if (statusCode == 200) {
                    InputStream inputStream = this.httpsConnection.getInputStream();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, len);
                    }

                    byte[] data = bos.toByteArray();

                    String response = new String(data);
                    //print result
                    Log.i("LOGNCRASH", "response = " + response);

                    String confirmingMsg = "{\"header\":{\"isSuccessful\"";
                    if (response.contains(confirmingMsg)) {
                        validated = true;
                    }
                }

                if (!validated) {
                    String errRateStr;
                    int errRate;

                    if (!event.hasField("errorRate")) {
                        errRateStr = "0";
                        errRate = 0;
                    } else {
                        errRateStr = event.getField("errorRate");
                        errRate = Integer.parseInt(errRateStr);
                        errRate++;

                        if(errRate >= 3) {
                            // too many failures: drop the event and report it as sent
                            return 200;
                        }

                        errRateStr = String.valueOf(errRate);
                    }

                    event.setField("errorRate", errRateStr);

                    NeloFileHandler neloFileHandler = new NeloFileHandler(false);

                    neloFileHandler.setMaxFileSize(NeloLog.getMaxLogSize());
                    neloFileHandler.appendNeloEvent(event);
                }
            }

        } catch (IOException e) {
            // A write or read failure follows the same counter: no field gives 0, otherwise the
            // value plus 1, and the event is stored only while below 3. The method still returns
            // 500. A non-numeric errorRate ends in the inner catch.
            Log.e("LOGNCRASH", "[sendMessageByHttps] IOException occur : " + e.getMessage());
            try {
                int errRate = event.hasField("errorRate")
                        ? Integer.parseInt(event.getField("errorRate")) + 1 : 0;
                if (errRate < 3) {
                    event.setField("errorRate", String.valueOf(errRate));
                    NeloFileHandler neloFileHandler = new NeloFileHandler(false);
                    neloFileHandler.setMaxFileSize(NeloLog.getMaxLogSize());
                    neloFileHandler.appendNeloEvent(event);
                }
            } catch (Exception fileError) {
                Log.e("LOGNCRASH", "[sendMessageByHttps] local save failed : " + fileError.getMessage());
            }
        } finally {
            // The finally block also runs on the early return of 200, so that path disconnects
            // too.
            LifecycleCallbacks.closeQuietly(writer);
            LifecycleCallbacks.closeQuietly(outputStream);
            LifecycleCallbacks.closeQuietly(outputStream);
            if (this.url.contains("http://")) {
                this.httpConnection.disconnect();
            } else if (this.url.contains("https://")) {
                this.httpsConnection.disconnect();
            }
        }
        return statusCode;
    }

    /**
     * Builds a flat JSON object from the fixed event properties first and then every custom field,
     * so a field sharing a key with a fixed property replaces it. sendTime goes out as a string.
     * Any exception yields "{}" instead of a partial object.
     */
    private static String toJsonString(NeloEvent event) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("projectName", event.getProjectName());
            map.put("projectVersion", event.getProjectVersion());
            map.put("sendTime", String.valueOf(event.getSendTime()));
            map.put("body", event.getBody());
            map.put("host", event.getHost());
            map.put("logSource", event.getLogSource());
            map.put("logType", event.getLogType());

            Iterator<Map.Entry<String, String>> iterator = event.getFields().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                map.put(entry.getKey(), entry.getValue());
            }

            return new JSONObject(map).toString();
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[thriftEventToJSONString] error occur : " + e.getMessage());
            map.clear();
            return new JSONObject(map).toString();
        }
    }


    /**
     * Debounces closing: each call cancels the pending task and starts a new 10-second wait. For
     * example, calls at 0 s and 4 s close at 14 s. If scheduling throws, the connector is closed
     * at once.
     */
    @Override
    public synchronized void scheduleClose() {
        try {
            if (this.closing.get()) {
                return;
            }
            if (this.timer == null) {
                return;
            }
            if (this.closeTask != null) {
                this.closeTask.cancel();
                this.closeTask = null;
            }
            this.closeTask = new HttpsCloseTask(this);
            this.timer.schedule(this.closeTask, this.closeDelay);
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[HttpsConnector] close occur error : " + e.toString() + " / " + e.getMessage());
            Log.e("LOGNCRASH", "[HttpsConnector] force close transport");
            close();
        }
    }

    /**
     * Disconnects only the HTTPS connection and stops the timer; nulling the timer makes later
     * scheduleClose calls return early.
     */
    @Override
    public synchronized void close() {
        if (this.httpsConnection != null) {
            this.httpsConnection.disconnect();
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}

/* EOF. Do not add empty line. */
