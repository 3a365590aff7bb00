package kr.co.veldarix.datamanager.dto;

import com.android.volley.Request;

/**
 * Request method of the wrappers; getCode() is the Volley {@link Request.Method} code.
 */
public enum HttpMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE),
    HEAD(Request.Method.HEAD),
    OPTIONS(Request.Method.OPTIONS),
    TRACE(Request.Method.TRACE),
    PATCH(Request.Method.PATCH);

    private final int code;

    HttpMethod(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
