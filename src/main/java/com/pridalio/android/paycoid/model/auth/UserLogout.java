/*
 * Reads the logout answer once, in its constructor. An absent field becomes "", and an absent
 * returnData leaves getUserLogoutReturnData null, so callers check for null before reading the
 * login status.
 */
package com.pridalio.android.paycoid.model.auth;

import org.json.JSONObject;

/**
 * Answer of the logout API: {"returnCode":"0","returnData":{"loginStatus":"0"}}.
 */
public class UserLogout {
    private final String returnCode;
    private final UserLogoutReturnData returnData;

    public UserLogout(JSONObject json) {
        returnCode = json.optString("returnCode");
        JSONObject data = json.optJSONObject("returnData");
        returnData = data == null ? null : new UserLogoutReturnData(data.optString("loginStatus"));
    }

    public boolean isSuccess() {
        // Any code but "0" counts as failure, including a missing one, which reads as "".
        return "0".equals(returnCode);
    }

    public UserLogoutReturnData getUserLogoutReturnData() {
        return returnData;
    }

    public static class UserLogoutReturnData {
        private final String loginStatus;

        UserLogoutReturnData(String loginStatus) {
            this.loginStatus = loginStatus;
        }

        /**
         * "0" once the server has ended the login.
         */
        public String getLoginStatus() {
            return loginStatus;
        }
    }
}
