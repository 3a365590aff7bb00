/*
 * Background thread that fetches logging settings from a server and probes a list of URLs. When
 * fetchRequested is set, run calls fetchRemoteSettings, which GETs serverUrl and reads the log,
 * session, crash and Network Insights switches from the JSON. It saves them to settings.data and
 * then asks NeloLog to send pending logs. If the response cannot be parsed, it falls back to
 * loadSettings, which reads that file or writes defaults. With Network Insights on, each listed
 * URL is requested and a NETWORKINSIGHTS event holding its latency and status is queued.
 */
package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 서버로 부터 setting 정보를 가져오고
// urlQueue 를 이용하여
// 별도 스레드로 network insight 를 생성함
public final class NetworkInsightsThread extends Thread {
    /**
     * Cleared by run once the probed URLs are counted as done; volatile so a change made by
     * another thread is seen by the loop.
     */
    public volatile boolean running;
    public boolean initialized;
    public boolean checked;
    /**
     * Set by another thread to ask run for a settings fetch. run clears it before fetching, so a
     * request made during a fetch is not lost while the loop runs.
     */
    public volatile boolean fetchRequested;
    public boolean logEnabled;
    public boolean crashEnabled;
    public boolean sessionEnabled;
    /**
     * Becomes true on every settings path: remote, file, defaults or error fallback.
     */
    public boolean settingsLoaded;
    public boolean networkInsightsEnabled;
    public String serverUrl;
    /**
     * urlCount is the queue size at the start of the last probe pass; doneCount rises by one for
     * each URL attempted, whether it succeeds or fails. run stops once doneCount is at least
     * urlCount.
     */
    public int urlCount;
    public int doneCount;
    /**
     * Null until assigned from outside. loadSettings and fetchRemoteSettings offer URLs to it, so
     * it must be set before settings can turn Network Insights on.
     */
    LinkedList urlQueue;
    private String settingsResponse;
    private HttpsURLConnection httpsConnection;
    private HttpURLConnection httpConnection;

    public NetworkInsightsThread() {
        running = true;
        urlQueue = null;
        httpsConnection = null;
        httpConnection = null;
    }

    /**
     * Reads the whole file in one read into a buffer of its length and decodes it with the
     * platform default charset. A missing file or any exception gives "".
     */
    private static String readFile(File file) {
        if (file != null && file.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                byte buffer[] = new byte[(int) file.length()];
                stream.read(buffer);
                stream.close();
                return new String(buffer);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Only that exact base address uses the /v2/settings/<project>/logsconf path. Any other base B
     * with project P gives B/v2/P/logsconf.
     */
    public static String buildSettingsUrl(String url) {
        if (url.equals("http://203.0.113.10:10092")) {
            return url + "/v2/settings/" + NeloLog.getProjectName() + "/logsconf";
        }
        else {
            return url + "/v2/" + NeloLog.getProjectName() + "/logsconf";
        }
    }

    private String requestUrl(String urlPath, int mode) {
        String response = "";
        if (urlPath.contains("http://")) {
            try {
                URL url = new URL(urlPath);
                httpConnection = (HttpURLConnection) url.openConnection();
                if (httpConnection == null) {
                    Log.e("LOGNCRASH", "[initPerformance] httpURLConnection failed");
                    return response;
                }

                httpConnection.setRequestMethod("GET");
                // Connecting and reading each wait at most 5000 ms before an IOException ends the
                // request.
                httpConnection.setConnectTimeout(5000);
                httpConnection.setReadTimeout(5000);
                httpConnection.connect();
                httpConnection.getResponseCode(); // Response Code

                if (mode == 0) {
                    InputStream is = httpConnection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    byte[] byteData = null;
                    int nLength = 0;
                    while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        byteArrayOutputStream.write(byteBuffer, 0, nLength);
                    }

                    byteData = byteArrayOutputStream.toByteArray();
                    response = new String(byteData);
                }
                else {
                    // Status-only requests still yield the code when the server answers with an
                    // error status, for example "404"; only a failed connection leaves "".
                    response = String.valueOf(httpConnection.getResponseCode());
                }
                httpConnection.disconnect();
            }
            catch (MalformedURLException e) {
                Log.e("LOGNCRASH", "[initPerformance] MalformedURLException occur : " + e.getMessage());
            }
            catch (IOException e) {
                Log.e("LOGNCRASH", "[initPerformance] IOException occur : " + e.getMessage());
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        }
        else if (urlPath.contains("https://")) {
            try {
                final URL url = new URL(urlPath);
                httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setConnectTimeout(5000);
                httpsConnection.setReadTimeout(5000);
                httpsConnection.connect();
                httpsConnection.getResponseCode(); // Response Code

                if (mode == 0) {
                    InputStream is = httpsConnection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    byte[] byteData = null;
                    int nLength = 0;
                    while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        byteArrayOutputStream.write(byteBuffer, 0, nLength);
                    }

                    byteData = byteArrayOutputStream.toByteArray();
                    response = new String(byteData);
                }
                else {
                    response = Integer.toString(httpsConnection.getResponseCode());
                }
                httpsConnection.disconnect();
            } catch (MalformedURLException e) {
                Log.e("LOGNCRASH", "[initPerformance] MalformedURLException occur : " + e.getMessage());
            } catch (IOException e) {
                Log.e("LOGNCRASH", "[initPerformance] IOException occur : " + e.getMessage());
                if (httpsConnection != null) {
                    httpsConnection.disconnect();
                }
            }
        }
        return response;
    }

    /**
     * Rewrites settings.data with the current switches and URL queue only when the file already
     * exists: it is deleted, recreated and filled. When there is no file, nothing is written.
     */
    private void saveSettings() {
        try {
            String cacheFileName = NeloLog.getFilesDirPath() + File.separator + "settings.data";
            File cacheFile = new File(cacheFileName);
            if (cacheFile.exists()) {
                cacheFile.delete();
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                    if (cacheFile.exists()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("logStatus", logEnabled);
                        jsonObject.put("sessionStatus", sessionEnabled);
                        jsonObject.put("crashStatus", crashEnabled);
                        jsonObject.put("networkInSightsStatus", networkInsightsEnabled);
                        try {
                            JSONArray jsonArray = new JSONArray();
                            // If urlQueue is null, the error is logged and the file is saved
                            // without "urls".
                            for (int nI = 0; nI < urlQueue.size(); nI++) {
                                jsonArray.put(urlQueue.get(nI));
                            }

                            jsonObject.put("urls", jsonArray);
                        } catch (Exception e) {
                            Log.e("LOGNCRASH", "[setDefaultSetting] JSONArray failed : " + e.toString() + " / message : " + e.getMessage());
                        }
                        writeFile(cacheFile, jsonObject.toString().getBytes());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[saveSettingsAPI] : " + e.toString());
        }
    }
    /**
     * Writes contentData over the file's contents. Returns false, writing nothing, when the file
     * is absent or the data is null.
     */
    private static boolean writeFile(File file, byte[] contentData) {
        if (file != null && file.exists() && contentData != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(contentData);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * An existing settings.data supplies the four switches, and when Network Insights is on its
     * URLs are queued and probed at once. Without the file, log, session and crash default to on
     * and Network Insights to off, and those defaults are written to a new file. Any failure, such
     * as a missing key, applies the same defaults without writing anything.
     */
    private void loadSettings() {
        try {
            JSONObject json = null;
            String cacheFileName = NeloLog.getFilesDirPath() + File.separator + "settings.data";
            File cacheFile = new File(cacheFileName);
            if (cacheFile.exists()) {
                String contents = readFile(cacheFile);
                json = new JSONObject(contents);

                logEnabled = json.getBoolean("logStatus");
                sessionEnabled = json.getBoolean("sessionStatus");
                crashEnabled = json.getBoolean("crashStatus");
                networkInsightsEnabled = json.getBoolean("networkInSightsStatus");

                settingsLoaded = true;

                JSONArray urlArray = null;
                try {
                    // getString returns the stored array as JSON text, which is parsed back into
                    // an array; any failure leaves an empty list.
                    urlArray = new JSONArray(json.getString("urls"));
                } catch (Exception ignored) {
                    urlArray = new JSONArray();
                }

                if (networkInsightsEnabled) {
                    for (int nI = 0; nI < urlArray.length(); nI++) {
                        // URLs are appended after any already queued, and sendNetworkInsightLogs
                        // walks the whole queue.
                        urlQueue.offer(urlArray.getString(nI));
                    }

                    sendNetworkInsightLogs();
                }
            }
            else {
                json = new JSONObject();

                logEnabled = true;
                sessionEnabled = true;
                crashEnabled = true;
                networkInsightsEnabled = false;
                settingsLoaded = true;

                try {
                    json.put("logStatus", true);
                    json.put("sessionStatus", sessionEnabled);
                    json.put("crashStatus", crashEnabled);
                    json.put("networkInSightsStatus", networkInsightsEnabled);

                    try {
                        json.put("urls", new JSONArray());
                    } catch (Exception e) {
                        Log.e("LOGNCRASH", "[setDefaultSetting] JSONArray failed : " + e.toString() + " / message : " + e.getMessage());
                    }

                    cacheFile.createNewFile();
                    writeFile(cacheFile, json.toString().getBytes());
                } catch (Exception e) {
                    Log.e("LOGNCRASH", "[setDefaultSetting] JSONObject failed : " + e.toString() + " / message : " + e.getMessage());
                }
            }
        }
        catch (Exception e) {
            logEnabled = true;
            sessionEnabled = true;
            crashEnabled = true;
            networkInsightsEnabled = false;
            settingsLoaded = true;
        }

        Log.i("LOGNCRASH", "[setDefaultSetting] Finish");
    }

    /**
     * requestUrl catches its own errors and returns "", so a failed request usually ends in the
     * JSONException branch below, which also falls back to loadSettings. Every path ends by asking
     * NeloLog to send pending logs.
     */
    private synchronized void fetchRemoteSettings() {
        try {
            settingsResponse = requestUrl(serverUrl, 0);
        } catch (Exception e) {
            loadSettings();
            Log.e("LOGNCRASH", "[ExecutionException] : " + e);
            NeloLog.getInstance().sendPendingLogs();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(settingsResponse);
            try {
                // Each switch is read on its own, so a missing key resets only that switch: log,
                // session and crash default to true, Network Insights to false.
                logEnabled = jsonObject.getJSONObject("result").getJSONObject("log").getBoolean("enable");
            } catch (JSONException e) {
                logEnabled = true;
                Log.e("LOGNCRASH", "[JSONException logStatus] : " + e);
            }
            try {
                sessionEnabled = jsonObject.getJSONObject("result").getJSONObject("session").getBoolean("enable");
            } catch (JSONException e) {
                sessionEnabled = true;
                Log.e("LOGNCRASH", "[JSONException sessionStatus] : " + e);
            }
            try {
                crashEnabled = jsonObject.getJSONObject("result").getJSONObject("crash").getBoolean("enable");
            } catch (JSONException e) {
                crashEnabled = true;
                Log.e("LOGNCRASH", "[JSONException crashStatus] : " + e);
            }

            try {
                networkInsightsEnabled = jsonObject.getJSONObject("result").getJSONObject("networkinsights").getBoolean("enable");
            } catch (JSONException e) {
                networkInsightsEnabled = false;
                Log.e("LOGNCRASH", "[JSONException networkInSightsStatus] : " + e);
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonObject.getJSONObject("result").getJSONObject("networkinsights").getString("urls"));
            } catch (JSONException e) {
                Log.e("LOGNCRASH", "[JSONException JSONArray] : " + e);
                jsonArray = new JSONArray();
            }

            settingsLoaded = true;
            if (networkInsightsEnabled) {
                for (int nI = 0; nI < jsonArray.length(); nI++) {
                    urlQueue.offer(jsonArray.getString(nI));
                }

                sendNetworkInsightLogs();
            }

            // Persisting here lets loadSettings reuse these values when a later fetch fails,
            // provided settings.data already exists.
            saveSettings();
            NeloLog.getInstance().sendPendingLogs();
        } catch (JSONException e) {
            Log.e("LOGNCRASH", "[JSONException] : NetworkInsight Json parsing failed");
            loadSettings();

            Log.i("LOGNCRASH", "[Performance URL] : start CheckNeloCanSendLog");
            NeloLog.getInstance().sendPendingLogs();
            Log.i("LOGNCRASH", "[Performance URL] : Done.");
        }
    }

    /**
     * Probes every queued URL in order with a status-only request and times each one. The event
     * records the latency in milliseconds, the URL and the status text, which is "" when the
     * request failed. doneCount rises once per URL even when building the event throws; for
     * example, three queued URLs set urlCount to 3 and raise doneCount by 3.
     */
    private synchronized void sendNetworkInsightLogs() {
        urlCount = urlQueue.size();
        for (int nI = 0; nI < urlQueue.size(); nI++) {
            try {
                String url = (String) urlQueue.get(nI);
                doneCount++;
                String responseCode = "";
                long requestStartedAt = System.currentTimeMillis();
                responseCode = requestUrl(url, 1);
                long requestDelay = System.currentTimeMillis() - requestStartedAt;

                try {
                    NeloEvent neloEvent = NeloLog.getInstance().getEventBuilder().createEvent(LifecycleCallbacks.stringOrDefault("Network Insights log", "Log"), "INFO", System.currentTimeMillis(), null);
                    neloEvent.setLogType("NETWORKINSIGHTS");
                    neloEvent.putField("NIVersion", "1.1.0");
                    neloEvent.putField("Latency", String.valueOf((int) requestDelay));
                    neloEvent.putField("Url", url);
                    neloEvent.putField("Status", responseCode);

                    NeloLog.getLogQueue().put(neloEvent);
                } catch (NeloException e) {
                    Log.e("LOGNCRASH", "[Nelo2Exception] : " + e);
                }
            }
            catch (Exception e) {
                doneCount++;
                Log.e("LOGNCRASH", "[ExecutionException] : " + e);
            }
        }
    }

    @Override
    public final void run() {
        // Both counters start at zero, so unless fetchRequested is already true on the first pass,
        // the check below clears running at once and the thread ends. After a fetch returns,
        // doneCount is at least urlCount, so the loop stops then too.
        while (running) {
            if (fetchRequested) {
                fetchRequested = false;
                fetchRemoteSettings();
            }
            if (urlCount <= doneCount) {
                running = false;
            }
        }
    }
}
