/*
 * POST request built on Volley's JsonObjectRequest that sends a JSONObject body and returns the
 * reply as a JSONObject. Before the inherited parsing runs, parseNetworkResponse checks the
 * request URL against the limit URL from RequestWrapper.Settings. A match becomes a ParseError
 * wrapping CriticalConnectionLimitException; otherwise JsonObjectRequest parses the response as
 * usual.
 */
package kr.co.veldarix.datamanager.helper;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.exception.CriticalConnectionLimitException;

import org.json.JSONObject;

/**
 * Request for JSON based web service call, returning a JSONObject.
 */
public class JsonObjectRequestWrapper extends JsonObjectRequest {

    private static final String tag = JsonObjectRequestWrapper.class.getSimpleName();
    /**
     * Supplies the limit URL; it must be non-null whenever a response is parsed for a non-empty
     * URL.
     */
    RequestWrapper.Settings settings;
    private Map headers;

    /**
     * Constructor for a POST request.
     *
     * @param url           URL for request
     * @param json          json to post
     * @param headers       header
     * @param listener      listener for result
     * @param errorListener error listener
     */
    public JsonObjectRequestWrapper(String url, JSONObject json, Map<String,String> headers, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener, RequestWrapper.Settings s) {

        // HttpMethod.POST supplies the method code, so every instance of this class is sent with
        // that method.
        super(HttpMethod.POST.getCode(), url, json, listener, errorListener);
        this.settings = s;
        this.headers = headers;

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
        // ensureAcceptHeader has already run in the constructor, so headers is non-null here and
        // always carries an Accept entry.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            preParseNetworkResponse();
        } catch (CriticalConnectionLimitException e) {
            return Response.error(new ParseError(e));
        }
        return super.parseNetworkResponse(response);
    }

    protected void preParseNetworkResponse() throws CriticalConnectionLimitException {

        String finalUrl = getUrl();
        if (finalUrl == null || finalUrl.isEmpty()) {
            return;
        }

        String limitUrl = settings.getCriticalConnectionLimitUrl();
        // The isEmpty guard is needed because String.contains("") is true for any URL, so an unset
        // limit would otherwise fail every request. Example: limit "/limit" with URL
        // "host/api/limit?a=1" throws.
        if (!limitUrl.isEmpty() && finalUrl.contains(limitUrl)) {
            Log.d(tag, String.format("CriticalConnectionLimitException final url[%s]", finalUrl));
            throw new CriticalConnectionLimitException();
        }
    }

}
