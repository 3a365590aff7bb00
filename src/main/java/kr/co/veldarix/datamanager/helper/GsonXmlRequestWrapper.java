/*
 * Volley request that decodes an XML response body into an object through GsonXml, using either a
 * generic Type or a plain Class. RequestWrapper.parseNetworkResponse runs the limit-URL check
 * first and only then calls parseResponse here. parseResponse decodes the bytes, maps them,
 * records the value in an injected LastRequestResult under the request URL, and returns it with
 * cache headers. deliverResponse passes a successful value to the listener.
 */
package kr.co.veldarix.datamanager.helper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.datamanager.LastRequestResult;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GsonXmlRequestWrapper<T> extends RequestWrapper<T> implements LastRequestResultAware{

    private final GsonXml gsonXml;
    private final Type responseType;
    private final Class<T> responseClass;
    private Map headers;
    private Map params;
    private String paramsEncoding;

    /**
     * Kept so that parseResponse can key the LastRequestResult entry by the URL the request was
     * built with.
     */
    private String url; // to support LastRequestResult

    /**
     * Constructor for request with parametrized response type.
     *
     * @param method          HTTP request method
     * @param url             URL for request
     * @param params
     * @param listener        listener for result
     * @param errorListener   error listener
     * @param responseType    type of response, if response has generic type info
     */
    public GsonXmlRequestWrapper(int method, String url, Map<String, String> params, Map<String, String> headers, String paramsEncoding, Type responseType, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, Settings s) {
        // The method argument is not forwarded, so this request is always sent as GET whatever the
        // caller passes.
        super(Request.Method.GET, url, listener, errorListener, s);
        this.responseType = responseType;
        this.responseClass = null;
        this.url = url;
        this.headers = headers;
        // Runs after headers is assigned, so the Accept default is written into the caller's map,
        // or into a new one when the caller passed null.
        ensureAcceptHeader();

        // Creates a fresh pull parser for each parse. A factory failure is rethrown as a
        // RuntimeException, which the catch blocks in parseResponse do not handle.
        XmlParserCreator parserCreator = new XmlParserCreator() {
            @Override
            public XmlPullParser createParser() {
                try {
                    return XmlPullParserFactory.newInstance().newPullParser();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        this.gsonXml = new GsonXmlBuilder()
                .setXmlParserCreator(parserCreator)
                .create();
    }

    /**
     * Adds Accept: application/xml only when the caller supplied no Accept header, so an explicit
     * value wins.
     */
    private void ensureAcceptHeader() {
        if (headers == null) {
            headers = new HashMap();
        }
        if (!headers.containsKey(HEADER_KEY_ACCEPT)) {
            headers.put(HEADER_KEY_ACCEPT, HEADER_VALUE_ACCEPT_XML);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new map on every call with an XML Content-Type first; the caller's headers are
        // copied over it, so a caller Content-Type replaces the default.
        Map<String, String> newHeader = new HashMap<String, String>();
        newHeader.put("Content-Type", "application/xml; charset=UTF-8");
        if (headers != null) {
            newHeader.putAll(headers);
        }
        return newHeader;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        return (paramsEncoding == null || paramsEncoding.isEmpty()) ? super.getParamsEncoding() : paramsEncoding;
    }

    @Override
    protected Response<T> parseResponse(NetworkResponse response) {
        try {
            // A fixed header map with charset UTF-8 is passed to parseCharset, so the body is
            // always decoded as UTF-8 regardless of the server's Content-Type.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/xml; charset=UTF-8");
            String xml = new String(
                    response.data, HttpHeaderParser.parseCharset(headers));
            Logger.d("GsonXmlRequest", "response String xml=" + xml);
            T responseValue = null;
            if (responseType != null) {
                responseValue = gsonXml.fromXml(xml, responseType);
            } else {
                responseValue = gsonXml.fromXml(xml, responseClass);
            }
            // Recording happens before Response.success is returned, and only when mapping
            // succeeded and a LastRequestResult was injected.
            if (this.lastRequestResult != null) {   // write result
                this.lastRequestResult.setResult(url, responseValue);
            }

            return Response.success(responseValue, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Optional sink set through setLastRequestResult; while it is null, nothing is recorded.
     */
    private LastRequestResult lastRequestResult;

    @Override
    public void setLastRequestResult(LastRequestResult lastRequestResult) {
        this.lastRequestResult = lastRequestResult;
    }
}
