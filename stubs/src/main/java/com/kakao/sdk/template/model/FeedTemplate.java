/*
 * Stand-in for the Kakao SDK v2 template model (not served here): a feed message of one content.
 */
package com.kakao.sdk.template.model;

public class FeedTemplate {

    private final Content content;

    public FeedTemplate(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
