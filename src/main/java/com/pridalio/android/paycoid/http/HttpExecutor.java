/*
 * Sends HTTP requests off the main thread and reports back on it. executeAsync runs a Callable on
 * a cached pool of daemon threads and posts its result to onSuccess, or whatever it throws to
 * onFailure, through a Handler on the main looper. postForm builds such a Callable: it URL-encodes
 * the parameters, opens and writes the connection with open, reads the body with read and wraps it
 * in ApiResult. Any HTTP status reaches onSuccess as long as the body parses as a JSON object.
 */
package com.pridalio.android.paycoid.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pridalio.android.paycoid.http.api.result.ApiResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's server calls on a worker thread and hands the outcome to the listener on the
 * main thread: onSuccess for every answer the server gave, onFailure with the IOException when
 * it could not be reached (or the exception the answer could not be read with).
 */
public class HttpExecutor {

    public interface OnResponseListener<T> {
        void onSuccess(@NonNull ApiResult<T> result);

        void onFailure(@NonNull Exception e);
    }

    /**
     * Applied to both connecting and reading, so a call can wait up to 15 seconds on each.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * A cached pool starts a thread for each concurrent call and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // calls in flight don't keep the process alive
            Thread thread = new Thread(runnable, "paycoid-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Bound to the main looper so every listener callback runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void executeAsync(final Callable<ApiResult<T>> call, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including an IOException or a JSONException from parsing,
                    // ends in onFailure.
                    final ApiResult<T> result = call.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Form POST whose answer is a JSON object; the HTTP status is the result code.
     */
    public static void postForm(final String url, final Map<String, String> params, final Map<String, String> headers,
                                OnResponseListener<JSONObject> listener) {
        executeAsync(new Callable<ApiResult<JSONObject>>() {
            @Override
            public ApiResult<JSONObject> call() throws Exception {
                StringBuilder body = new StringBuilder();
                // Entries with a null value are skipped; the rest follow the map's order, so {a:"x
                // y", b:null, c:"1"} gives "a=x+y&c=1".
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() == null) {
                        continue;
                    }
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                // Written into the caller's map, so that map must be mutable; a Content-Type
                // already there is overwritten.
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                HttpURLConnection connection = open("POST", url, headers, body.toString());
                int status = connection.getResponseCode();
                String text = read(connection);
                // status / 100 == 2 holds for 200 to 299 only; 430 gives 4 and a false flag, yet
                // still reaches onSuccess. An empty body makes the JSONObject constructor throw,
                // which goes to onFailure.
                return new ApiResult<>(status / 100 == 2, status, connection.getResponseMessage(), new JSONObject(text));
            }
        }, listener);
    }

    /**
     * Opens the connection and sends the body when there is one. Header values that are null
     * are left out.
     */
    public static HttpURLConnection open(String method, String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // A null body means no output stream is opened.
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    public static String read(HttpURLConnection connection) throws IOException {
        // From 400 up the body comes from the error stream, which may be null; that case yields an
        // empty string.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            // Reads 4 KB at a time until read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        // Disconnected only after the whole body has been read.
        connection.disconnect();
        return out.toString("UTF-8");
    }
}
