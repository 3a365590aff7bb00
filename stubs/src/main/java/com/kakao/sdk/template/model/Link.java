/*
 * Stand-in for the Kakao SDK v2 template model (not served here): the link of a feed content.
 */
package com.kakao.sdk.template.model;

public class Link {

    private final String webUrl;
    private final String mobileWebUrl;

    public Link(String webUrl, String mobileWebUrl) {
        this.webUrl = webUrl;
        this.mobileWebUrl = mobileWebUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getMobileWebUrl() {
        return mobileWebUrl;
    }
}
