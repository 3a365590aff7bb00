/*
 * Immutable holder for what the PAYCO app returns after a login through it: the one-time code to
 * exchange for tokens, and the id, client id, package name and app name of the requesting client.
 * Every field is set once in the constructor and is only read afterwards.
 */
package com.pridalio.android.paycologin.auth;

/**
 * What the PAYCO app hands back after a login through it.
 */
public class OnetimeCodeRequestInfo {
    private final String onetimeCode;
    private final String id;
    private final String clientId;
    private final String clientPackageName;
    private final String appName;

    public OnetimeCodeRequestInfo(String onetimeCode, String id, String clientId, String clientPackageName, String appName) {
        this.onetimeCode = onetimeCode;
        this.id = id;
        this.clientId = clientId;
        this.clientPackageName = clientPackageName;
        this.appName = appName;
    }

    public String getOnetimeCode() {
        return onetimeCode;
    }

    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    public String getAppName() {
        return appName;
    }
}
