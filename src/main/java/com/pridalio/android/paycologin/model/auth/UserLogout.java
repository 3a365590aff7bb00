/*
 * Parses a logout answer. Only a returnCode of "0" counts as success, and loginStatus is kept in a
 * nested holder.
 */
package com.pridalio.android.paycologin.model.auth;

import org.json.JSONObject;

/**
 * Logout answer: {"returnCode":"0","returnData":{"loginStatus":"0"}}; loginStatus "0" means
 * logged out.
 */
public class UserLogout {
    private final String returnCode;
    private final UserLogoutReturnData userLogoutReturnData;

    public UserLogout(JSONObject jsonObject) {
        // A missing returnCode reads as an empty string, so isSuccess is false.
        returnCode = jsonObject.optString("returnCode");
        JSONObject returnData = jsonObject.optJSONObject("returnData");
        // Even without returnData a holder is still created, with a null loginStatus, so
        // getUserLogoutReturnData never returns null.
        userLogoutReturnData = new UserLogoutReturnData(returnData == null ? null : returnData.optString("loginStatus"));
    }

    public boolean isSuccess() {
        return "0".equals(returnCode);
    }

    public UserLogoutReturnData getUserLogoutReturnData() {
        return userLogoutReturnData;
    }

    public static class UserLogoutReturnData {
        private final String loginStatus;

        UserLogoutReturnData(String loginStatus) {
            this.loginStatus = loginStatus;
        }

        public String getLoginStatus() {
            return loginStatus;
        }
    }
}
