/*
 * Abstract Volley base request that puts a critical-connection-limit check in front of response
 * parsing. parseNetworkResponse calls preParseNetworkResponse and returns a ParseError if the
 * request URL contains the limit URL held in Settings. Otherwise it delegates to the subclass's
 * parseResponse. The class also defines the Accept header name and values used by the JSON and XML
 * wrappers.
 */
package kr.co.veldarix.datamanager.helper;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import kr.co.veldarix.datamanager.exception.CriticalConnectionLimitException;

public abstract class RequestWrapper<T> extends Request<T> {

    private static final String tag = RequestWrapper.class.getSimpleName();

    public static final String HEADER_KEY_ACCEPT = "Accept";
    public static final String HEADER_VALUE_ACCEPT_JSON = "application/json";
    public static final String HEADER_VALUE_ACCEPT_XML = "application/xml";

    protected final Response.Listener<T> mListener;

    private final Settings settings;

    public static class Settings {

        /**
         * A null URL is reported as an empty string, which disables the limit check.
         */
        String url;

        public Settings(String url) {
            this.url = url;
        }

        public String getCriticalConnectionLimitUrl() {
            return url == null ? "" : url;
        }
    }

    public RequestWrapper(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Settings s) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.settings = s;
    }

    /**
     * Empty here, so subclasses must override it to pass results to mListener.
     */
    @Override
    protected void deliverResponse(T response) {
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            preParseNetworkResponse();
        } catch (CriticalConnectionLimitException e) {
            return Response.error(new ParseError(e));
        }
        return parseResponse(response);
    }

    protected abstract Response<T> parseResponse(NetworkResponse response);

    protected void preParseNetworkResponse() throws CriticalConnectionLimitException {

        String finalUrl = getUrl();
        if (finalUrl == null || finalUrl.isEmpty()) {
            return;
        }

        String limitUrl = settings.getCriticalConnectionLimitUrl();
        // An empty limit is skipped because contains with an empty string matches every URL.
        if (!limitUrl.isEmpty() && finalUrl.contains(limitUrl)) {
            Log.d(tag, String.format("CriticalConnectionLimitException final url[%s]", finalUrl));
            throw new CriticalConnectionLimitException();
        }
    }

}
