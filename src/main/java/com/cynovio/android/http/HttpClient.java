/*
 * Runs one HTTP request on the calling thread and returns it as an instance of the response class
 * the caller names. execute first creates that instance by reflection. It then opens the
 * connection, applies the method, timeouts, headers and optional UTF-8 body, and reads the status
 * and the body from either the normal or the error stream into the instance through its
 * package-private set. The connection is disconnected on every exit path.
 */
package com.cynovio.android.http;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Runs an HttpRequest on the calling thread with HttpURLConnection.
 */
public final class HttpClient {
    private HttpClient() {
    }

    /**
     * Any status is a response; only a transport failure throws IOException.
     */
    @NonNull
    @WorkerThread
    public static <T extends DefaultHttpResponse> T execute(@NonNull HttpRequest request, @NonNull Class<T> responseClass) throws IOException {
        T response;
        try {
            // Done before any network work, so a response class without an accessible no-argument
            // constructor fails at once with IllegalArgumentException rather than after a request
            // was sent.
            response = responseClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + responseClass.getName(), e);
        }

        HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            String body = request.getBody();
            if (body != null) {
                // Must be set before getOutputStream; the body goes out as UTF-8 bytes and the
                // stream is closed before the response is read.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            // For a status of 400 and above getInputStream throws, so the error stream is read
            // instead; when that stream is null the response body stays null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.set(code, connection.getResponseMessage(), in != null ? read(in) : null);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all reads, so a UTF-8 character split across two
            // 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
