/*
 * Answer of a token removal. Only returnCode "0" is success; a missing code reads as "" and fails.
 */
package com.pridalio.android.paycoid.model.user;

import org.json.JSONObject;

public class TokenRemoveResponse {
    private final String returnCode;

    public TokenRemoveResponse(JSONObject json) {
        returnCode = json.optString("returnCode");
    }

    public boolean isSuccess() {
        return "0".equals(returnCode);
    }
}
