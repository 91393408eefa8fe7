/*
 * Describes one content entry with a creation time, id, name, slug and a list of diet attachments
 * read from the JSON key data. It implements Serializable, so the attachments list must hold
 * serializable elements for Java serialization to succeed. logString nests each attachment's own
 * logString.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContentItem implements Serializable {
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    private long id;
    @Expose
    private String name;
    @Expose
    private String slug;
    @Expose
    @SerializedName("data")
    private List<DietAttachment> dietAttachmentList;

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public List<DietAttachment> getDietAttachmentList() {
        return dietAttachmentList;
    }

    public String logString() {
        StringBuilder dietAttachmentListStringBuilder = new StringBuilder();

        // A null or empty list prints as an empty value. Otherwise each attachment is followed by
        // a comma and a space, the last one too.
        if (CollectionUtils.isNotEmpty(dietAttachmentList)) {
            for (DietAttachment dietAttachment : dietAttachmentList) {
                dietAttachmentListStringBuilder.append(dietAttachment.logString()).append(", ");
            }
        }

        return "ContentItem{" +
                "createdAt=" + createdAt +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", dietAttachment=" + dietAttachmentListStringBuilder.toString() +
                '}';
    }
}
