package com.pridalio.android.paycoapplogin.model.auth;

import com.pridalio.android.paycologin.model.auth.UserOnetimeCode;

import org.json.JSONObject;

/**
 * Answer of MemberApi.setOnetimeCodeByToken: the one-time code answer ("returnCode" "0" =
 * success).
 */
public class AppLoginResponse extends UserOnetimeCode {

    public AppLoginResponse(JSONObject json) {
        super(json);
    }
}
