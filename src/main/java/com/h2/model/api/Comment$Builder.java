package com.h2.model.api;

/**
 * Fields are package-private so that Comment reads and fills them directly. parentId stays 0,
 * meaning root, unless withParentId is called.
 */
public final class Comment$Builder {
    String attribute;
    long parentId = 0L;
    String identify;
    String mentionIdentify;
    String content;

    public Comment$Builder withAttribute(@Comment$Attribute String attribute) {
        this.attribute = attribute;
        return this;
    }

    public Comment$Builder withParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public Comment$Builder withIdentify(String identify) {
        this.identify = identify;
        return this;
    }

    public Comment$Builder withMentionIdentify(String mentionIdentify) {
        this.mentionIdentify = mentionIdentify;
        return this;
    }

    public Comment$Builder withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Each call makes a new Comment from the current fields, so the builder can be reused.
     */
    public Comment build() {
        return new Comment(this);
    }
}
