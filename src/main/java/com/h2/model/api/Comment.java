/*
 * Models a thread comment, where parent id zero marks a top-level comment and any other value
 * points at the comment replied to. Builder sets attribute, parent, identify, mention and text; id
 * and creation time come from later setters or from JSON. createPostComment turns the content
 * fields into a posting map, and CommentComparator orders comments by creation time.
 */
package com.h2.model.api;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.DateUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class Comment {
    /**
     * Sentinel parent id for a top-level comment; it is also the Builder's default.
     */
    private static final int PARENT_ID_ROOT = 0;

    @Expose
    @Attribute
    private String attribute;
    @Expose
    private long id;
    @Expose
    @SerializedName("parent_id")
    private long parentId = PARENT_ID_ROOT;
    @Expose
    private String identify;
    @Expose
    @SerializedName("mention_identify")
    private String mentionIdentify;
    @Expose
    private String content;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Package-private; id and createdAt are left at their defaults here and must be set
     * separately.
     */
    Comment(Builder builder) {
        attribute = builder.attribute;
        parentId = builder.parentId;
        identify = builder.identify;
        mentionIdentify = builder.mentionIdentify;
        content = builder.content;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies only the five builder fields, so a comment rebuilt this way loses its id and creation
     * time.
     */
    public static Builder newBuilder(Comment comment) {
        Builder builder = new Builder();
        builder.attribute = comment.attribute;
        builder.parentId = comment.parentId;
        builder.identify = comment.identify;
        builder.mentionIdentify = comment.mentionIdentify;
        builder.content = comment.content;
        return builder;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public boolean isRoot() {
        return parentId == PARENT_ID_ROOT;
    }

    public long getParentId() {
        return parentId;
    }

    public String getIdentify() {
        return identify;
    }

    /**
     * Returns false for both a null and an empty mention.
     */
    public boolean hasMentionIdentify() {
        return !TextUtils.isEmpty(mentionIdentify);
    }

    public String getMentionIdentify() {
        return mentionIdentify;
    }

    public String getContent() {
        return content;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns an empty string when createdAt is null, because formatTimeAgo does so.
     */
    public String getCreateAtFormatString() {
        return DateUtils.formatTimeAgo(createdAt);
    }

    public HashMap<String, Object> createPostComment() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attribute", attribute);
        map.put("content", content);
        map.put("mention_identify", mentionIdentify);
        // Zero or negative ids are sent as null. For example, parentId 0 posts parent_id as null,
        // while 42 posts 42; HashMap accepts the null value.
        map.put("parent_id", parentId > 0 ? parentId : null);
        return map;
    }

    public String logString() {
        return "comment{" +
                "attribute=" + attribute +
                ", id=" + id +
                ", parent_id=" + parentId +
                ", identify=" + identify +
                ", mention_identify=" + mentionIdentify +
                ", content=" + content +
                ", created_at=" + createdAt +
                '}';
    }

    public static final String ATTR_STICKER = "sticker";
    public static final String ATTR_RAW_MESSAGE = "raw_message";

    /**
     * Lint restricts the values passed where this annotation appears to the two ATTR constants.
     */
    @StringDef({Comment.ATTR_STICKER, Comment.ATTR_RAW_MESSAGE})
    public @interface Attribute {

    }

    /**
     * Each build call makes a new Comment from the builder's current values, so one builder can
     * yield several comments.
     */
    public static final class Builder {
        String attribute;
        /**
         * Defaults to the root sentinel, so a comment built without withParentId is top-level.
         */
        long parentId = 0L;
        String identify;
        String mentionIdentify;
        String content;

        public Builder withAttribute(@Attribute String attribute) {
            this.attribute = attribute;
            return this;
        }

        public Builder withParentId(long parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder withIdentify(String identify) {
            this.identify = identify;
            return this;
        }

        public Builder withMentionIdentify(String mentionIdentify) {
            this.mentionIdentify = mentionIdentify;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Comment build() {
            return new Comment(this);
        }
    }

    /**
     * Orders comments by creation time, earliest first, and places null comments before non-null
     * ones. Non-null comments need a non-null createdAt, because its getTime is called.
     */
    public static class CommentComparator implements Comparator<Comment> {

        @Override
        public int compare(Comment lhs, Comment rhs) {
            // Starts at -1, so the case of a null lhs with a present rhs and the earlier-time case
            // both keep that value. For example, 1000 ms against 2000 ms returns -1.
            int result = -1;
            if (lhs == null) {
                if (rhs == null) {
                    result = 0;
                }
            } else if (rhs == null) {
                result = 1;
            } else {
                if (lhs.getCreatedAt().getTime() > rhs.getCreatedAt().getTime()) {
                    result = 1;
                } else if (lhs.getCreatedAt().getTime() == rhs.getCreatedAt().getTime()) {
                    result = 0;
                }
            }
            return result;
        }
    }
}
