/*
 * Sends HTTP requests through one Volley RequestQueue and hands parsed results, or ResponseError
 * values, to ApiRequestListener callbacks. Every public request method leads into the
 * nine-argument request. That method checks connectivity, answers from a registered mock when one
 * exists, builds the URL, picks a request wrapper by REQUEST_TYPE and enqueues it. Headers, the
 * mock map, the login checker and the shared LastRequestResult are instance state read when a
 * request is built, so setHeaders or setMockUrlResponseMap affect only requests issued afterwards.
 * Progress listeners get startRequest before anything else, and completeRequest before each
 * result, error or login redirect.
 */
package kr.co.veldarix.datamanager;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.helper.GsonRequestWrapper;
import kr.co.veldarix.datamanager.helper.GsonXmlRequestWrapper;
import kr.co.veldarix.datamanager.helper.JsonModelRequestWrapper;
import kr.co.veldarix.datamanager.helper.JsonObjectRequestWrapper;
import kr.co.veldarix.datamanager.helper.LastRequestResultAware;
import kr.co.veldarix.datamanager.helper.Logger;
import kr.co.veldarix.datamanager.helper.LoginChecker;
import kr.co.veldarix.datamanager.helper.RequestWrapper;
import kr.co.veldarix.datamanager.helper.ResultStringParser;
import kr.co.veldarix.datamanager.helper.StringRequestWrapper;
import kr.co.veldarix.datamanager.helper.StringUtils;
import kr.co.veldarix.datamanager.helper.UrlResultCondition;
import kr.co.veldarix.datamanager.listener.ApiRequestListener;
import kr.co.veldarix.datamanager.listener.ApiRequestProgressListener;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

import org.json.JSONObject;

/*
 * vloley API wrapper
 * request method
 * isMockUrl for mock test
 * result cache
 */

public class VolleyWrapper {

    static private final String TAG = VolleyWrapper.class.getSimpleName();
    /**
     * Stays null until setHeaders is called. The same Map object, not a copy, is handed to each
     * request wrapper, so later changes to it reach requests built afterwards.
     */
    private Map headers;
    // result 파싱에 필요한 변수들.
    private LastRequestResult lastRequestResult;
    private ConnectivityManager connectivityManager;
    private String encoding = "utf-8";
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private Gson gson = new Gson();
    /**
     * Keys are the bare URLs passed to request, matched before any query string is appended. A
     * String value is parsed with Gson in deliverMockResponse, and any other value is delivered as
     * it is.
     */
    private Map mockUrlResponseMap;
    private RequestQueue requestQueue;
    private LoginChecker loginChecker;
    private HttpMethod defaultMethod = HttpMethod.GET;
    /**
     * Built once from Settings in the constructor and passed to every wrapper. It carries only the
     * critical connection limit check URL.
     */
    private RequestWrapper.Settings requestSettings;

    private String criticalConnectionLimitRedirectUrl;

    /**
     * The context is cast to Application to reach the connectivity service, so any other Context
     * type throws ClassCastException. The default method from settings replaces the GET field
     * default.
     */
    public VolleyWrapper(Context context, Settings settings) {

        this.lastRequestResult = new LastRequestResult(settings.getUrlResultCondition());
        this.connectivityManager = (ConnectivityManager) ((Application)context).getSystemService(Context.CONNECTIVITY_SERVICE);

        requestQueue = Volley.newRequestQueue(context);
        this.loginChecker = settings.getLoginChecker();
        this.defaultMethod = settings.getDefaultMethod();
        this.requestSettings = new RequestWrapper.Settings(settings.getCriticalConnectionLimitCheckUrl());
    }

    /**
     * POST 로그용 url
     *
     * @param method
     * @param url
     * @param queryStringObject
     * @param encoding
     * @return
     */
    private String buildLoggedUrl(HttpMethod method, String url, Object queryStringObject, String encoding) {

        // Any exception, such as an unknown encoding name in getQueryString, is logged, and the
        // URL is returned without the query string.
        try {
            if (queryStringObject instanceof Map) {
                if (StringUtils.isNotBlank(WrapperUtil.getQueryString((Map) queryStringObject, encoding))) {

                    if (!url.contains("?")) {
                        url += "?";
                    }

                    url += WrapperUtil.getQueryString((Map) queryStringObject, encoding);

                }

                Logger.d(TAG, String.format("method[%s], POST is only log url[%s], header[%s]", method.toString(), url, headers != null ? headers.toString() : ""));

            } else {
                // Non-Map params, such as a JSONObject or a model object, are only logged and
                // never change the URL.
                String queryStringObjectStr = queryStringObject == null ? "" : queryStringObject.toString();
                Logger.d(TAG, String.format("method[%s], POST is only log url[%s], params[%s], header[%s]", method.toString(), url, queryStringObjectStr, headers != null ? headers.toString() : ""));
            }
        } catch (Exception e) { // 안전장치.
            Logger.d(TAG, String.format("method[%s], url[%s] value encoding error.", method.toString(), url));
        }

        return url;
    }

    private HashMap<String, String> toHashMap(Object params) {
        // null and HashMap instances pass through unchanged, and any other Map is copied into a
        // new HashMap. A non-Map value fails here with ClassCastException.
        return params == null || params instanceof HashMap ? (HashMap<String, String>) params : new HashMap<String, String>((Map<String, String>) params);
    }

    private Response.Listener createResponseListener(final ApiRequestListener requestListener) {

        return new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

                // Progress is closed first, so it ends even when the response is sent on to the
                // login screen.
                if (requestListener instanceof ApiRequestProgressListener) {
                    requestListener.completeRequest();
                }

                // When the LoginChecker says the response needs a login and the listener is a
                // DefaultApiRequestListenerImpl, the login activity is shown instead, and
                // onResponse is not called.
                if (loginChecker != null && (requestListener instanceof DefaultApiRequestListenerImpl) && loginChecker.needLogin(response)) {
                    DefaultApiRequestListenerImpl impl = (DefaultApiRequestListenerImpl) requestListener;
                    impl.getNetworkErrorAndProgressHandler().showLoginActivity(response, impl.getFragmentTag());
                } else {
                    requestListener.onResponse(response);
                }

            }
        };
    }

    private Response.ErrorListener createErrorListener(final ApiRequestListener requestListener) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (requestListener instanceof ApiRequestProgressListener) {
                    requestListener.completeRequest();
                }

                // Listeners see only ResponseError types, never the raw VolleyError.
                ResponseError responseError = WrapperUtil.changeVolleyErrorToResponseError(error);

                requestListener.onErrorResponse(responseError);

            }
        };
    }

    /**
     * Matches by exact string equality on the URL each queued request holds. For GET or STRING
     * requests, that URL includes the appended query string, so the caller must pass it in that
     * form.
     */
    public void cancelRequest(final String url) {

        RequestQueue.RequestFilter filterTag = new RequestQueue.RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {

                if (request.getUrl().equals(url)) {
                    Logger.d(TAG, String.format("queue url[%s], cancel request[%s], origin[%s]", request.getUrl(), url, request.getUrl()));
                    return true;
                }

                return false;
            }
        };

        requestQueue.cancelAll(filterTag);

    }

    public void cancelRequestAll() {
        // Every request built in request is tagged with this same empty string literal, so this
        // cancels all of them still in the queue.
        this.getRequestQueue().cancelAll("");
    }

    public void clearAllLastRequestResult() {
        this.lastRequestResult.clearAll();
    }

    /**
     * 헤더를 초기화.
     */
    public void clearHeaders() {
        // The cleared map is set again as the headers; when headers was null it stays null.
        if (this.headers != null) {
            this.headers.clear();
        }

        this.setHeaders(this.headers);
    }

    /**
     * request 결과 캐시를 제거한다.
     */
    public void clearLastRequestResult(String key) {
        this.lastRequestResult.clear(key);
    }

    /**
     * 현재 {@link RequestQueue} 를 반환한다.
     *
     * @throws IllegalStateException RequestQueue 가 초기화되지 않은 경우
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public LastRequestResult getLastRequestResult() {
        return lastRequestResult;
    }

    private boolean isMockUrl(String url) {

        boolean isMockUrl = false;

        // Null or empty URLs and an unset mock map never match. The check uses the exact url
        // string given by the caller.
        if (url != null && !url.isEmpty() && this.mockUrlResponseMap != null && this.mockUrlResponseMap.containsKey(url)) {
            isMockUrl = true;
        }

        return isMockUrl;
    }

    /**
     * returns the status of network.
     */
    private boolean isNetworkAvailable() {
        try {
            // Wi-Fi is tried first, then mobile, and CONNECTING counts as available. Any
            // NullPointerException, such as from a null NetworkInfo for a network type the device
            // lacks, yields false.
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }

            state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (NullPointerException e) {
            return false;
        }

        return false;
    }

    /**
     * The overloads from here on fill in defaultMethod, the utf-8 encoding and a null clazz or
     * type. They then call requestJson, requestXml or the general request.
     */
    public <T> void request(String url, ApiRequestListener<T> requestListener) {
        this.request(url, null, requestListener);
    }

    public <T> void requestJson(String url, Class<T> clazz, ApiRequestListener<T> requestListener) {
        this.requestJson(url, null, this.defaultMethod, this.encoding, clazz, null, requestListener);
    }

    public <T> void requestJsonModelObject(String url, Object clazz, Type type, ApiRequestListener<T> requestListener) {
        // Always POST. clazz here is the body object serialised in the JSON_MODEL branch, while
        // type drives parsing of the response.
        this.request(REQUEST_TYPE.JSON_MODEL, url, clazz, HttpMethod.POST, this.encoding, null, type, requestListener, null);
    }

    /**
     * jsonObject body 처리.
     *
     * @param url
     * @param jsonObject
     * @param requestListener
     */
    public <T> void requestJsonObject(String url, JSONObject jsonObject, ApiRequestListener<T> requestListener) {
        // Sent as POST through JSON_OBJECT. The JSONObject is the body, and buildLoggedUrl only
        // logs it.
        this.request(REQUEST_TYPE.JSON_OBJECT, url, jsonObject, HttpMethod.POST, this.encoding, null, null, requestListener, null);
    }

    public <T> void requestXml(String url, Class<T> clazz, ApiRequestListener<T> requestListener) {
        this.requestXml(url, null, this.defaultMethod, this.encoding, clazz, null, requestListener);
    }

    public void setCriticalConnectionLimitRedirectUrl(String url) {
        this.criticalConnectionLimitRedirectUrl = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMockUrlResponseMap(Map<String, Object> mockUrlResponseMap) {
        this.mockUrlResponseMap = mockUrlResponseMap;
    }

    /**
     * mock url 에 등록된 응답을 listener 에 전달한다.
     *
     * @param url
     */
    private void deliverMockResponse(String url, Type type, Class clazz, final ApiRequestListener requestListener) {

        // Mock delivery runs directly on the calling thread, before request returns, not through
        // the RequestQueue.
        if (requestListener instanceof ApiRequestProgressListener) {
            requestListener.completeRequest();
        }

        // The mock is logged through Gson, so a String mock appears as a quoted JSON string.
        Log.d(TAG, String.format("process mock url[%s], reponse[%s]", url, gson.toJson(mockUrlResponseMap.get(url))));

        Object response;

        // A String mock is parsed with Gson, using type when it is set and clazz otherwise. When
        // neither is set, or for any other value, the mock is delivered as it is.
        if (this.mockUrlResponseMap.get(url) instanceof String) {

            if (type != null) {
                response = this.gson.fromJson((String) mockUrlResponseMap.get(url), type);
            } else if (clazz != null) {
                response = this.gson.fromJson((String) mockUrlResponseMap.get(url), clazz);
            } else {
                response = this.mockUrlResponseMap.get(url);
            }

        } else {
            response = this.mockUrlResponseMap.get(url);
        }

        // Mocks go through the same login check as real responses in createResponseListener.
        if (this.loginChecker != null && (requestListener instanceof DefaultApiRequestListenerImpl) && loginChecker.needLogin(response)) {
            DefaultApiRequestListenerImpl impl = (DefaultApiRequestListenerImpl) requestListener;
            impl.getNetworkErrorAndProgressHandler().showLoginActivity(response, impl.getFragmentTag());
        } else {
            requestListener.onResponse(response);
        }

    }

    public <T> void request(String url, Map<String, String> params, ApiRequestListener<T> requestListener) {
        // Uses STRING, so params are URL-encoded into the query string, and the request is sent as
        // GET whatever defaultMethod is.
        this.request(REQUEST_TYPE.STRING, url, params, this.defaultMethod, this.encoding, null, null, requestListener, null);
    }

    public <T> void requestJson(String url, Map<String, String> params, Class<T> clazz, ApiRequestListener<T> requestListener) {
        this.requestJson(url, params, this.defaultMethod, this.encoding, clazz, null, requestListener);
    }

    public <T> void requestJsonModelObject(String url, Object clazz, Type type, ApiRequestListener<T> requestListener, ResultStringParser rootJsonStringParser) {
        this.request(REQUEST_TYPE.JSON_MODEL, url, clazz, HttpMethod.POST, this.encoding, null, type, requestListener, rootJsonStringParser);
    }

    public <T> void requestXml(String url, Map<String, String> params, Class<T> clazz, ApiRequestListener<T> requestListener) {
        this.requestXml(url, params, this.defaultMethod, this.encoding, clazz, null, requestListener);
    }

    public <T> void request(REQUEST_TYPE requestType, String url, Object params, HttpMethod method, String encoding, Class<T> clazz, Type type, final ApiRequestListener<T> requestListener,
                            ResultStringParser rootJsonStringParser) {

        // startRequest comes before the network check, so every early exit below must call
        // completeRequest to pair with it.
        if (requestListener instanceof ApiRequestProgressListener) {
            requestListener.startRequest();
        }

        // Checked before mocks, so mock responses are also refused while offline, and the listener
        // gets NEED_NETWORK_CONNECT.
        if (!isNetworkAvailable()) {

            if (requestListener instanceof ApiRequestProgressListener) {
                requestListener.completeRequest();
            }

            ResponseError errorObj = new ResponseError();
            errorObj.setErrorType(ResponseError.ErrorType.NEED_NETWORK_CONNECT);
            requestListener.onErrorResponse(errorObj);
            return;
        }

        // === 가로채기.
        if (this.isMockUrl(url)) {
            this.deliverMockResponse(url, type, clazz, requestListener);
            return;
        }

        Request request;
        // Throws IllegalStateException when the queue was never created.
        RequestQueue queue = this.getRequestQueue();

        // For GET and STRING requests, params become part of the URL that is sent. Otherwise, the
        // URL with params is only logged and the original url is sent.
        url = method == HttpMethod.GET || requestType == REQUEST_TYPE.STRING ? this.buildLoggedUrl(method, url, params, encoding) : url;

        // For other combinations, buildLoggedUrl is called only to log. Its return value, which
        // may carry params, is logged but never sent.
        if (method != HttpMethod.GET && requestType != REQUEST_TYPE.STRING) {
            Logger.d(TAG, this.buildLoggedUrl(method, url, params, encoding));
        }

        // Each branch pairs its wrapper with listeners from createResponseListener and
        // createErrorListener, so the login check and error conversion apply to every network
        // result.
        switch (requestType) {
            case JSON:

                if (type != null) {
                    // For JSON, params must be null or a Map. type takes
                    // precedence over clazz.
                    request = new GsonRequestWrapper<T>(method.getCode(), url, this.toHashMap(params), this.headers, encoding, type, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                } else {
                    request = new GsonRequestWrapper<T>(method.getCode(), url, this.toHashMap(params), this.headers, encoding, clazz, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                }

                break;
            case STRING:

                // STRING requests are always sent as GET. Their params are already
                // in the URL built above.
                request = new StringRequestWrapper(Request.Method.GET, url, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                break;

            case XML:
                if (type != null) {
                    // XML follows the same rules as JSON: params must be null or a Map, and
                    // type wins over clazz.
                    request = new GsonXmlRequestWrapper<T>(method.getCode(), url, this.toHashMap(params), this.headers, encoding, type, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                } else {
                    request = new GsonXmlRequestWrapper<T>(method.getCode(), url, this.toHashMap(params), this.headers, encoding, clazz, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                }

                break;
            case JSON_OBJECT:
                // params must be a JSONObject or null here, or the cast throws ClassCastException.
                // method and encoding are not passed to this wrapper.
                request = new JsonObjectRequestWrapper(url, (JSONObject) params, this.headers, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                break;

            case JSON_MODEL:
                String bodyJson;
                // A String body is sent verbatim. Anything else is serialised with Gson, so a Map
                // {a=1} with a String value becomes {"a":"1"}.
                if (params instanceof String) {
                    bodyJson = (String) params;
                } else {
                    bodyJson = this.gson.toJson(params);
                }
                Logger.d(TAG, "JSON_MODEL body=========================" + bodyJson);
                // Always POST, whatever method was given. Parsing uses type and the optional
                // rootJsonStringParser, and clazz is not passed.
                request = new JsonModelRequestWrapper<T>(Request.Method.POST, url, bodyJson, rootJsonStringParser, this.headers, type, this.createResponseListener(requestListener), this.createErrorListener(requestListener), this.requestSettings);
                break;
            default:
                request = null;
        }

        // Each request gets a 30000 ms timeout with zero retries. Volley's response cache is
        // turned off, so every call reaches the network.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        String tag = "";
        // cancelRequestAll depends on this shared empty tag.
        request.setTag(tag);

        // Wrappers that implement LastRequestResultAware get the single shared LastRequestResult.
        // Their results therefore share one store, which clearLastRequestResult and
        // clearAllLastRequestResult empty.
        if (request instanceof LastRequestResultAware) {
            LastRequestResultAware requestAware = (LastRequestResultAware) request;
            requestAware.setLastRequestResult(this.lastRequestResult);
        }

        // From here on, Volley sends the request and calls the listeners built above.
        queue.add(request);
    }

    public <T> void requestJson(String url, Map<String, String> params, HttpMethod method, Class<T> clazz,
                                final ApiRequestListener<T> requestListener) {
        this.requestJson(url, params, method, this.encoding, clazz, null, requestListener);
    }

    public <T> void requestXml(String url, Map<String, String> params, HttpMethod method, Class<T> clazz,
                               ApiRequestListener<T> requestListener) {
        this.requestXml(url, params, method, this.encoding, clazz, null, requestListener);
    }

    public <T> void requestJson(String url, Type type, ApiRequestListener<T> requestListener) {
        this.requestJson(url, null, this.defaultMethod, this.encoding, null, type, requestListener);
    }

    public <T> void requestXml(String url, Type type, ApiRequestListener<T> requestListener) {
        this.requestXml(url, null, this.defaultMethod, this.encoding, null, type, requestListener);
    }

    public <T> void requestJson(String url, Map<String, String> params, Type type, ApiRequestListener<T> requestListener) {
        this.requestJson(url, params, this.defaultMethod, this.encoding, null, type, requestListener);
    }

    public <T> void requestXml(String url, Map<String, String> params, Type type, ApiRequestListener<T> requestListener) {
        this.requestXml(url, params, this.defaultMethod, this.encoding, null, type, requestListener);
    }

    public <T> void requestJson(String url, Map<String, String> params, HttpMethod method, Type type, ApiRequestListener<T> requestListener) {
        this.requestJson(url, params, method, this.encoding, null, type, requestListener);
    }

    public <T> void requestXml(String url, Map<String, String> params, HttpMethod method, Type type, ApiRequestListener<T> requestListener) {
        this.requestXml(url, params, method, this.encoding, null, type, requestListener);
    }

    /**
     * Full JSON form. params go through toHashMap, and with GET they also become the URL query
     * string.
     */
    public <T> void requestJson(String url, Map<String, String> params, HttpMethod method, String encoding, Class<T> clazz, Type type, ApiRequestListener<T> requestListener) {
        this.request(REQUEST_TYPE.JSON, url, params, method, encoding, clazz, type, requestListener, null);
    }

    /**
     * Full XML form, with the same URL and params handling as requestJson, but using the XML
     * wrapper.
     */
    public <T> void requestXml(String url, Map<String, String> params, HttpMethod method, String encoding, Class<T> clazz, Type type, ApiRequestListener<T> requestListener) {
        this.request(REQUEST_TYPE.XML, url, params, method, encoding, clazz, type, requestListener, null);
    }

    /**
     * 관리 파라메터
     */
    public static class Settings {

        /**
         * 로그인 판단.
         */
        LoginChecker loginChecker;
        /**
         * Holds the hostNameList constructor argument as given.
         */
        private String ignoreHttpsVerifyHostName;
        /**
         * Copied by VolleyWrapper into RequestWrapper.Settings, which every request receives.
         */
        private String criticalConnectionLimitCheckUrl;
        /**
         * response json 이 정상인지 판단.
         */
        UrlResultCondition urlResultCondition;
        /**
         * 기본 요청 방식.
         */
        private HttpMethod defaultMethod = HttpMethod.GET;

        /**
         * Uses GET as the default request method.
         */
        public Settings(String hostNameList, String criticalConnectionLimitCheckUrl, UrlResultCondition urlResultCondition, LoginChecker loginChecker) {
            this.init(hostNameList, criticalConnectionLimitCheckUrl, urlResultCondition, loginChecker, HttpMethod.GET);
        }

        public Settings(String hostNameList, String criticalConnectionLimitCheckUrl, UrlResultCondition urlResultCondition, LoginChecker loginChecker, HttpMethod method) {
            this.init(hostNameList, criticalConnectionLimitCheckUrl, urlResultCondition, loginChecker, method);
        }

        public String getCriticalConnectionLimitCheckUrl() {
            return criticalConnectionLimitCheckUrl;
        }

        public HttpMethod getDefaultMethod() {
            return defaultMethod;
        }

        public String getIgnoreHttpsVerifyHostName() {
            return ignoreHttpsVerifyHostName;
        }

        public LoginChecker getLoginChecker() {
            return this.loginChecker;
        }

        public UrlResultCondition getUrlResultCondition() {
            return urlResultCondition;
        }

        /**
         * Both constructors go through here, so the defaultMethod field default is always replaced
         * by the argument.
         */
        protected void init(String hostNameList, String criticalConnectionLimitCheckUrl, UrlResultCondition urlResultCondition, LoginChecker loginChecker, HttpMethod defaultMethod) {
            this.ignoreHttpsVerifyHostName = hostNameList;
            this.criticalConnectionLimitCheckUrl = criticalConnectionLimitCheckUrl;
            this.urlResultCondition = urlResultCondition;
            this.loginChecker = loginChecker;
            this.defaultMethod = defaultMethod;
        }
    }

    /**
     * Selects the wrapper in request. XML and JSON parse by clazz or type, STRING is sent as GET
     * with params in the URL, JSON_OBJECT posts a JSONObject, and JSON_MODEL posts a JSON body.
     */
    enum REQUEST_TYPE {
        XML, JSON, STRING,JSON_OBJECT,JSON_MODEL;
    }

    /**
     * Polls requests[0] on a background thread every 100 ms until it is cancelled or has had a
     * response delivered. Any further requests passed in are not watched.
     */
    class VolleyTaskTimer extends AsyncTask<Request, Void, Void> {

        /**
         * Becomes true after a delivered response or a failed sleep, which ends the loop.
         */
        boolean finished;

        @Override
        protected Void doInBackground(Request... requests) {

            while (!finished) {
                // A cancelled request ends the loop without setting finished.
                if (requests[0].isCanceled()) {
                    Logger.d(TAG, "canceled........." + requests[0].getUrl());
                    break;
                }

                if (requests[0].hasHadResponseDelivered()) {
                    finished = true;
                    break;
                } else {

                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (Exception e) {
                        finished = true;
                    }
                }
            }

            return null;
        }
    }
}
