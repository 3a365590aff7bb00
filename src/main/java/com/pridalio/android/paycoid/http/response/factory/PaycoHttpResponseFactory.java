package com.pridalio.android.paycoid.http.response.factory;

import com.pridalio.android.paycoid.http.PaycoResponseParsers;
import com.pridalio.android.paycoid.http.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an API gateway answer, {"header":{"isSuccessful","resultCode","resultMessage"},"data":{..}},
 * into an ApiResult; the data is parsed only when the header says the call succeeded.
 */
public class PaycoHttpResponseFactory<T> {

    public ApiResult<T> create(String body, PaycoResponseParsers.ResponseParser<T> parser) throws JSONException {
        JSONObject root = new JSONObject(body);
        JSONObject header = root.getJSONObject("header");
        boolean successful = header.optBoolean("isSuccessful");
        JSONObject data = root.optJSONObject("data");
        T value = successful && data != null ? parser.parse(data) : null;
        return new ApiResult<>(successful, header.optInt("resultCode"), header.optString("resultMessage"), value);
    }
}
