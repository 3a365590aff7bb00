/*
 * Stand-in for the Kakao SDK v1 message template (not served here): title, image and link of a feed.
 */
package com.kakao.message.template;

public class ContentObject {

    private final String title;
    private final String imageUrl;
    private final LinkObject link;

    private ContentObject(Builder builder) {
        this.title = builder.title;
        this.imageUrl = builder.imageUrl;
        this.link = builder.link;
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder(title, imageUrl, link);
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public LinkObject getLink() {
        return link;
    }

    public static class Builder {
        private final String title;
        private final String imageUrl;
        private final LinkObject link;

        Builder(String title, String imageUrl, LinkObject link) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public ContentObject build() {
            return new ContentObject(this);
        }
    }
}
