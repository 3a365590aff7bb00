/*
 * Static helpers that turn failures from Volley and Universal Image Loader into ResponseError
 * values, and build URL-encoded query strings from a params Map. VolleyWrapper uses the Volley
 * conversion in its error listener and getQueryString when it builds request URLs.
 */
package kr.co.veldarix.datamanager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.exception.CriticalConnectionLimitException;
import kr.co.veldarix.datamanager.helper.Logger;

public class WrapperUtil {
	/**
	 * Maps the four known FailReason types one to one, and any other type becomes UNKNOWN. The
	 * failure cause is kept as the throwable.
	 */
	public static ResponseError changeAUILErrorToResponseError(FailReason failReason) {

		ResponseError errorObj = new ResponseError();
		errorObj.setThrowable(failReason.getCause());

		if (failReason.getType() == FailReason.FailType.IO_ERROR) {
			errorObj.setErrorType(ResponseError.ErrorType.IO_ERROR);
		} else if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
			errorObj.setErrorType(ResponseError.ErrorType.NETWORK_DENIED);
		} else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
			errorObj.setErrorType(ResponseError.ErrorType.OUT_OF_MEMORY);
		} else if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
			errorObj.setErrorType(ResponseError.ErrorType.DECODING_ERROR);
		} else {
			errorObj.setErrorType(ResponseError.ErrorType.UNKNOWN);
		}

		return errorObj;
	}

	public static ResponseError changeVolleyErrorToResponseError(VolleyError error) {

		ResponseError errorObj = new ResponseError();

		// UNKNOWN is the result for a null error, and for an error with neither a critical-limit
		// cause nor a non-200 status.
		errorObj.setErrorType(ResponseError.ErrorType.UNKNOWN);

		if(error == null){
			return errorObj;
		}

		Throwable cause = error.getCause();

		if (cause != null) {
			errorObj.setThrowable(cause);
			Logger.d("WrapperUtil", "======Exception Message:" + cause.getMessage());
		}

		// A CriticalConnectionLimitException cause wins over any HTTP status.
		if (cause instanceof CriticalConnectionLimitException) {
			errorObj.setErrorType(ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT);
			Logger.d("WrapperUtil", "======Exception CriticalConnectionLimitException:");
		} else {
			NetworkResponse networkResponse = error.networkResponse;
			// Only a response with a status other than 200 maps to IO_ERROR. Failures without a
			// networkResponse stay UNKNOWN.
			if (networkResponse != null && networkResponse.statusCode != 200) {
				Logger.d("WrapperUtil", "======statusCode:" + error.networkResponse.statusCode);
				errorObj.setErrorType(ResponseError.ErrorType.IO_ERROR);
			}
		}


		return errorObj;
	}

	/**
	 * Example: {a="x y", b=null} gives a=x+y&b=, in the map's key iteration order. A null map
	 * gives an empty string.
	 */
	public static String getQueryString(Map<String, String> params, String encoding) throws
			UnsupportedEncodingException {

		if (params == null) return "";

		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		StringBuffer queryBuffer;

		int index = 0, size = keys.size();

		queryBuffer = new StringBuffer();
		StringBuffer queryBufferForLog = new StringBuffer();

		while (iter.hasNext()) {

			// index counts the pairs written so far, so '&' goes only between pairs and never
			// after the last one.
			index++;

			String key = iter.next();
			String value = params.get(key);

			if (value == null) {
				value = "";
			}

			queryBuffer.append(key);
			queryBuffer.append("=");
			queryBuffer.append(URLEncoder.encode(value, encoding));

			// The log copy holds unencoded values, one pair per line.
			queryBufferForLog.append(key);
			queryBufferForLog.append("=");
			queryBufferForLog.append(value);
			queryBufferForLog.append("\n");

			if (index < size) {
				queryBuffer.append("&");
			}


		}

		Logger.d("WrapperUtil", queryBufferForLog.toString());

		return queryBuffer.toString();
	}
}
