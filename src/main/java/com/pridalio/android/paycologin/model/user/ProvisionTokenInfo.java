/*
 * Mutable, serializable holder filled through setters, so it can travel as an intent extra from
 * the app login to the terms page.
 */
package com.pridalio.android.paycologin.model.user;

import java.io.Serializable;

/**
 * What a login through the PAYCO app that needs the terms agreed keeps until the agreement is
 * done (intent extra "provisionTokenInfo").
 */
public class ProvisionTokenInfo implements Serializable {
    private String id;
    /**
     * onetimeCode and is3rdParty match the inputs of MemberApi.getTokenByOnetimeCode.
     */
    private String onetimeCode;
    private boolean is3rdParty;
    /**
     * This is the value that UrlMakeHelper.getTermsUrl puts in the provisionToken query parameter
     * of the agreement page.
     */
    private String provisionToken;
    /**
     * Carries the service's extra info through the terms step.
     */
    private String extraInfo;

    public void setId(String id) {
        this.id = id;
    }

    public String getOnetimeCode() {
        return onetimeCode;
    }

    public void setOnetimeCode(String onetimeCode) {
        this.onetimeCode = onetimeCode;
    }

    public boolean is3rdParty() {
        return is3rdParty;
    }

    public void set3rdParty(boolean is3rdParty) {
        this.is3rdParty = is3rdParty;
    }

    public String getProvisionToken() {
        return provisionToken;
    }

    public void setProvisionToken(String provisionToken) {
        this.provisionToken = provisionToken;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
