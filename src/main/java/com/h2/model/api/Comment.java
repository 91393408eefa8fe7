package com.h2.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.DateUtils;

import java.util.Date;
import java.util.HashMap;

public class Comment {
    /**
     * A parent id of 0 marks a top-level comment. The builder also defaults to 0.
     */
    private static final int PARENT_ID_ROOT = 0;

    /**
     * Limited to ATTR_STICKER or ATTR_RAW_MESSAGE.
     */
    @Expose
    @Comment$Attribute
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
     * Comments from the builder have id 0 and a null createdAt until setId and setCreatedAt are
     * called.
     */
    Comment(Comment$Builder builder) {
        attribute = builder.attribute;
        parentId = builder.parentId;
        identify = builder.identify;
        mentionIdentify = builder.mentionIdentify;
        content = builder.content;
    }

    public static Comment$Builder newBuilder() {
        return new Comment$Builder();
    }

    /**
     * Copies only the builder fields; id and createdAt are not carried over.
     */
    public static Comment$Builder newBuilder(Comment comment) {
        Comment$Builder builder = new Comment$Builder();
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
     * Gives an empty string when createdAt is null.
     */
    public String getCreateAtFormatString() {
        return DateUtils.formatTimeAgo(createdAt);
    }

    /**
     * Request body for posting a comment; id, identify and created_at are left out.
     */
    public HashMap<String, Object> createPostComment() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attribute", attribute);
        map.put("content", content);
        map.put("mention_identify", mentionIdentify);
        // A parent id of 0 or less is sent as null, so a root comment posts null while 42 posts
        // 42.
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

}
