/*
 * Formats error reports as multi-line text that starts with an "[Android]" line and a category
 * tag, then passes each report to ToastLog.error. API failures arrive in two forms. A ResponseBase
 * is reported only when its code is 1000 or -9999. A ResponseError is first wrapped in a
 * ResponseBase with code -9999, so it always passes that filter. API reports also list the request
 * URL, the default headers taken from the application's DataManager, and the request parameters.
 * Reservation cookie reports mask the access token and the cookie before they are logged.
 */
package kr.co.veldarix.cne.util;

import androidx.annotation.Nullable;

import com.pridalio.android.logncrash.ToastLog;

import java.util.Iterator;
import java.util.Map;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.ResponseBase;
import kr.co.veldarix.datamanager.dto.ResponseError;

public class ToastLogUtils {

    /**
     * Builds the shared body of an API report in a fixed order: the URL line, a header section, a
     * parameter section, then the response's own toString. The parameter section shows a tab and
     * NONE when paramMap is null.
     */
    private static String buildApiErrorDetail(String fullUri, Map<String,String> paramMap, ResponseBase response) {
        final String API_ERROR_TEMPLATE = "[API URL] ";
        final String HEADER_TEMPLATE = "[HEADER]";
        final String PARAM_TEMPLATE = "[PARAMETER]";

        StringBuilder apiErrorMsg = new StringBuilder();

        String msg;
        msg = API_ERROR_TEMPLATE + fullUri;
        apiErrorMsg.append(msg);
        apiErrorMsg.append("\n");

        apiErrorMsg.append(HEADER_TEMPLATE);
        apiErrorMsg.append("\n");
        apiErrorMsg.append(headersText());
        apiErrorMsg.append("\n");

        apiErrorMsg.append(PARAM_TEMPLATE).append("\n");

        if ( paramMap == null ) {
            apiErrorMsg.append("\t").append("NONE");
        } else {
            apiErrorMsg.append(parametersText(paramMap));
        }
        apiErrorMsg.append("\n");

        apiErrorMsg.append(response.toString());
        return apiErrorMsg.toString();
    }

    private static String headersText() {
        StringBuilder headers = new StringBuilder();

        // Headers are read from the application's DataManager when the report is built, so they
        // show the defaults set at that moment.
        Map<String,String> headerMap = TLApplication.getInstance().getDataManager().getHeaders();
        Iterator<String> iterator = headerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = headerMap.get(key);
            // A null value is printed as empty, so each entry still appears as key = value on its
            // own tab-indented line.
            if ( value == null ) {
                value = "";
            }

            headers.append("\t").append(key).append(" = ").append(value).append("\n");
        }
        return headers.toString();
    }

    private static String parametersText(Map<String,String> paramMap) {
        StringBuilder parameter = new StringBuilder();

        for(String key:paramMap.keySet()) {
            String value = paramMap.get(key);

            if ( value == null ) {
                value = "";
            }

            parameter.append("\t").append(key).append(" = ").append(value).append("\n");
        }
        return parameter.toString();
    }

    // 비밀값은 로그에 값 대신 존재 여부와 길이만 남긴다.
    private static String maskSecret(String secret) {
        // For example, a six-character token is logged as ****(6), and a null value as the word
        // null.
        return secret == null ? "null" : "****(" + secret.length() + ")";
    }

    static void sendReservationCookieError(String url, String accessToken, String cookie, Exception ex) {
        StringBuilder errorMsg = new StringBuilder();

        String urlMsg = "\t[RESERVATION URL] " + url;
        String accessTokenMsg = "\t[ACCESS TOKEN] " + maskSecret(accessToken);
        String cookieMsg = "\t[SECOND COOKIE] " + maskSecret(cookie);
        // If getMessage() returns null, string concatenation ends this line with the text null.
        String exceptionMsg = "\t[Exception] " + ex.getMessage() ;

        errorMsg.append("[Android]\n");
        errorMsg.append("[RESERVATION_COOKIE_ERROR]");
        errorMsg.append("\n");
        errorMsg.append(urlMsg);
        errorMsg.append("\n");

        errorMsg.append(accessTokenMsg);
        errorMsg.append("\n");

        errorMsg.append(cookieMsg);
        errorMsg.append("\n");

        errorMsg.append(exceptionMsg);

        String error = errorMsg.toString();
        ToastLog.error(error);
    }

    public static void sendApiErrorMessageToLNC(String fullUri, ResponseBase response) {
        sendApiErrorMessageToLNC(fullUri, null, response);
    }

    public static void sendSimpleErrorMessage(String where, Exception ex) {
        StringBuilder errorMsg = new StringBuilder();

        String whereMsg = "\t[Where] " + where;
        String exceptionMsg = "\t[Exception] " + ex.getMessage() ;

        errorMsg.append("[Android]\n");
        errorMsg.append("[INTERNAL_ERROR]");
        errorMsg.append("\n");
        errorMsg.append(whereMsg);
        errorMsg.append("\n");
        errorMsg.append(exceptionMsg);

        String error = errorMsg.toString();
        ToastLog.error(error);
    }

    public static void sendApiErrorMessageToLNC(String fullUri, @Nullable Map<String,String>paramMap,
                                                ResponseBase response) {
        // Only codes 1000 and -9999 are reported; any other code returns without logging.
        if ( response.getCode() == 1000
            || response.getCode() == -9999 ) {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("[Android]\n");
            errorMsg.append("[API_ERROR]");
            errorMsg.append("\n");
            errorMsg.append(buildApiErrorDetail(fullUri, paramMap, response));
            String apiErrorMsg = errorMsg.toString();
            ToastLog.error(apiErrorMsg);
        }
    }

    public static void sendApiErrorMessageToLNC(String fullUri,
                                                ResponseError response) {
        sendApiErrorMessageToLNC(fullUri, null, response);
    }

    public static void sendApiErrorMessageToLNC(String fullUri, @Nullable Map<String,String>paramMap,
                                                ResponseError response) {
        // The message begins with the error type and a newline. The throwable's message is
        // appended only when a throwable is present.
        String volleyErrorMessage = new StringBuilder()
                .append(response.getErrorType().toString())
                .append("\n")
                .toString();

        if ( response.getThrowable() != null ) {
            volleyErrorMessage += response.getThrowable().getMessage();
        }

        // Code -9999 lets the wrapped error pass the code filter in the ResponseBase overload.
        ResponseBase r = new ResponseBase(-9999, volleyErrorMessage);
        sendApiErrorMessageToLNC(fullUri, paramMap, r);
    }
}
