package kr.co.veldarix.datamanager.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Request for JSON based web service call, using Gson for json-to-object mapping.
 *
 * @param <T> class of response class
 */
public class GsonRequestWrapper<T> extends RequestWrapper<T> {

    private static final String tag = GsonRequestWrapper.class.getSimpleName();

    private final Gson gson;
    private final Type responseType;
    private final Class<T> responseClass;
    private Map headers;
    private Map params;
    private String paramsEncoding;

    /**
     * Constructor for request with parametrized response type.
     *
     * @param method          HTTP request method
     * @param url             URL for request
     * @param params          http params.
     * @param headers         header
     * @param listener        listener for result
     * @param errorListener   error listener
     * @param responseType    type of response, if response has generic type info
     */
    public GsonRequestWrapper(int method, String url, Map<String, String> params, Map<String, String> headers, String paramsEncoding, Type responseType, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, Settings s) {
        super(method, url, listener, errorListener, s);
        this.responseType = responseType;
        // Exactly one of responseType and responseClass is set; parseResponse checks responseType
        // first.
        this.responseClass = null;
        this.params = params;
        this.headers = headers;
        this.paramsEncoding = paramsEncoding;
        this.gson = new Gson();
        // Runs after headers is assigned, so a null map is replaced and a caller's map gets Accept
        // added in place.
        ensureAcceptHeader();
    }

    /**
     * Constructor for request with non-parametrized response type.
     *
     * @param method        HTTP request method
     * @param url           URL for request
     * @param params        http params.
     * @param headers       http header.
     * @param listener      listener for result
     * @param errorListener error listener
     * @param responseClass class of response
     */
    public GsonRequestWrapper(int method, String url, Map<String, String> params, Map<String, String> headers, String paramsEncoding, Class<T> responseClass, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, Settings s) {
        super(method, url, listener, errorListener, s);
        this.responseType = null;
        this.responseClass = responseClass;
        this.params = params;
        this.headers = headers;
        this.paramsEncoding = paramsEncoding;
        this.gson = new Gson();
        ensureAcceptHeader();
    }

    /**
     * Leaves headers non-null with an Accept entry; an Accept the caller already set is kept.
     */
    private void ensureAcceptHeader() {
        if (headers == null) {
            headers = new HashMap();
        }
        if (!headers.containsKey(HEADER_KEY_ACCEPT)) {
            headers.put(HEADER_KEY_ACCEPT, HEADER_VALUE_ACCEPT_JSON);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // headers is non-null after construction, so this returns the map holding the added
        // Accept.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // Returned as given to the constructor, possibly null.
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        Logger.d(tag, paramsEncoding);
        // Null or empty falls back to Volley's default params encoding.
        return (paramsEncoding == null || paramsEncoding.isEmpty()) ? super.getParamsEncoding() : paramsEncoding;
    }

    @Override
    protected Response<T> parseResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.d(tag,json);
            // Gson returns null for an empty body, which is delivered as a success; syntax errors
            // become ParseError below.
            return Response.success(
                    responseType != null ?
                        gson.fromJson(json, responseType) :
                        gson.fromJson(json, responseClass)
                    , HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
