/*
 * Mutable serializable holder that a simple login is carried in. Every field starts null, or 0 for
 * viewResId, until its setter is called.
 */
package com.pridalio.android.paycoid.model.user;

import java.io.Serializable;

/**
 * Carries a simple login through the terms agreement screen and back.
 */
public class SimpleToken implements Serializable {
    /**
     * Fixed so that a serialized copy still reads back after the class is rebuilt, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String simpleId;
    private String simpleToken;
    private String termsToken;
    private int viewResId;
    private String extraInfo;

    public String getSimpleId() {
        return simpleId;
    }

    public void setSimpleId(String simpleId) {
        this.simpleId = simpleId;
    }

    public void setSimpleToken(String simpleToken) {
        this.simpleToken = simpleToken;
    }

    public String getTermsToken() {
        return termsToken;
    }

    public void setTermsToken(String termsToken) {
        this.termsToken = termsToken;
    }

    public int getViewResId() {
        return viewResId;
    }

    public void setViewResId(int viewResId) {
        this.viewResId = viewResId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
