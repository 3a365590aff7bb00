package kr.co.veldarix.datamanager.helper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequestWrapper extends RequestWrapper<String> {

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequestWrapper(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Settings s) {
        super(method, url, listener, errorListener, s);
    }

    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequestWrapper(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Settings s) {
        this(Request.Method.GET, url, listener, errorListener, s);
    }

    @Override
    protected void deliverResponse(String response) {
        // Passes the decoded body to the listener given to the constructor.
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from Content-Type, with Volley's ISO-8859-1 default when none is
            // given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default charset instead of failing
            // the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}
