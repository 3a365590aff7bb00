package com.pridalio.android.paycoid.model.provider;

import org.json.JSONObject;

/**
 * Whether the service is a third party ("Y") or PAYCO's own ("N").
 */
public class ThirdPartyInfo {
    private final String thirdPartyYn;

    public ThirdPartyInfo(JSONObject json) {
        thirdPartyYn = json.optString("thirdPartyYn", null);
    }

    public String getThirdPartyYn() {
        return thirdPartyYn;
    }
}
