/*
 * Stand-in for the Kakao SDK v2 template model (not served here): title, image and link of a feed.
 */
package com.kakao.sdk.template.model;

public class Content {

    private final String title;
    private final String imageUrl;
    private final Link link;

    public Content(String title, String imageUrl, Link link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Link getLink() {
        return link;
    }
}
