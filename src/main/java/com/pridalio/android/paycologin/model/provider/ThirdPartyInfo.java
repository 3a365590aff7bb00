/*
 * Reads thirdPartyYn from a member API answer. Because the fallback is null, the value is null
 * rather than empty when the field is absent.
 */
package com.pridalio.android.paycologin.model.provider;

import org.json.JSONObject;

public class ThirdPartyInfo {
    private final String thirdPartyYn;

    public ThirdPartyInfo(JSONObject jsonObject) {
        thirdPartyYn = jsonObject.optString("thirdPartyYn", null);
    }

    public String getThirdPartyYn() {
        return thirdPartyYn;
    }
}
