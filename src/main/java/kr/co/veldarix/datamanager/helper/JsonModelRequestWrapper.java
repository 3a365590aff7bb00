package kr.co.veldarix.datamanager.helper;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.datamanager.exception.CriticalConnectionLimitException;

/**
 * Request for JSON based web service call, using Gson for json-to-object mapping.
 *
 * @param <T> class of response class
 */
public class JsonModelRequestWrapper<T> extends JsonRequest<T> {

    private static final String tag = JsonModelRequestWrapper.class.getSimpleName();

    protected final Response.Listener<T> mListener;

    /**
     * Optional; when set, it replaces Gson parsing entirely.
     */
    private ResultStringParser resultParser;
    private final Gson gson = new Gson();
    private Type responseType;
    /**
     * Read by preParseNetworkResponse, so it must be non-null for any request with a non-empty
     * URL.
     */
    private final RequestWrapper.Settings settings;
    private Map headers;

    /**
     * Constructor for request with parametrized response type.
     *
     * @param method        HTTP request method
     * @param url           URL for request
     * @param jsonString    json string to post
     * @param headers       header
     * @param responseType  type of response, if response has generic type info
     * @param listener      listener for result
     * @param errorListener error listener
     */
    public JsonModelRequestWrapper(int method, String url, String jsonString, Map<String,String> headers, Type responseType, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener, RequestWrapper.Settings s) {

        // jsonString becomes the request body through JsonRequest.
        super(method, url, jsonString, listener, errorListener);
        this.mListener = listener;
        this.settings = s;
        this.responseType = responseType;
        this.headers = headers;

        ensureAcceptHeader();
    }

    /**
     * Constructor for request with parametrized response type.
     * @param method
     * @param url
     * @param jsonString
     * @param headers
     * @param responseType
     * @param listener
     * @param errorListener
     * @param s
     */
    public JsonModelRequestWrapper(int method, String url, String jsonString, ResultStringParser resultParser ,Map<String,String> headers, Type responseType, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener, RequestWrapper.Settings s) {

        super(method, url, jsonString, listener, errorListener);
        this.mListener = listener;
        this.settings = s;
        this.responseType = responseType;
        this.headers = headers;
        this.resultParser = resultParser;   //consider null.

        ensureAcceptHeader();
    }

    private void ensureAcceptHeader() {
        if (headers == null) {
            headers = new HashMap();
        }
        if (!headers.containsKey(RequestWrapper.HEADER_KEY_ACCEPT)) {
            headers.put(RequestWrapper.HEADER_KEY_ACCEPT, RequestWrapper.HEADER_VALUE_ACCEPT_JSON);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The limit-URL check runs before any decoding; a match reaches the error listener as
            // a ParseError wrapping CriticalConnectionLimitException.
            preParseNetworkResponse();
        } catch (CriticalConnectionLimitException e) {
            return Response.error(new ParseError(e));
        }

        try {

            if (this.resultParser != null) {    // a custom parser takes over the raw result string
                // The parser gets a one-element array holding the decoded body; cache headers are
                // applied as in the Gson path.
                return Response.success(resultParser.parse(new String[]{new String(
                        response.data, HttpHeaderParser.parseCharset(response.headers))}),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.d(tag, json);
            final Object result = gson.fromJson(json, responseType);
            Logger.d(tag, "result==================================================" + result);
            return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Substring match against getUrl(): a limit of "busy" matches "/busy/page" and also
     * "/notbusy". An empty limit turns the check off.
     */
    protected void preParseNetworkResponse() throws CriticalConnectionLimitException {

        String finalUrl = getUrl();
        if (finalUrl == null || finalUrl.isEmpty()) {
            return;
        }

        String limitUrl = settings.getCriticalConnectionLimitUrl();
        if (!limitUrl.isEmpty() && finalUrl.contains(limitUrl)) {
            Log.d(tag, String.format("CriticalConnectionLimitException final url[%s]", finalUrl));
            throw new CriticalConnectionLimitException();
        }
    }

    /**
     * Holds the limit URL; null is read as empty, which turns the check off.
     */
    public static class Settings {

        String url;

        public Settings(String url) {
            this.url = url;
        }

        public String getCriticalConnectionLimitUrl() {
            return url == null ? "" : url;
        }
    }

}
