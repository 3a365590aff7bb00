package com.pridalio.android.paycoid.http;

import com.pridalio.android.paycoid.model.user.PaycoMemberProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turn the "data" part of an API gateway answer into the SDK's models.
 */
public class PaycoResponseParsers {

    public interface ResponseParser<T> {
        T parse(JSONObject data) throws JSONException;
    }

    public static class MemberProfileParser implements ResponseParser<PaycoMemberProfile> {
        @Override
        public PaycoMemberProfile parse(JSONObject data) throws JSONException {
            return new PaycoMemberProfile(data.getJSONObject("member"));
        }
    }
}
