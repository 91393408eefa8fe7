/*
 * Upload request set up in one step by the constructor: attribute, content, a long clinic id sent
 * under "clinic_id", and type. There are only getters, so the values stay fixed after creation.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoshiUploadMedia {

    @Expose
    private String attribute;

    @Expose
    private String content;

    @Expose
    @SerializedName("clinic_id")
    private long clinicId;

    @Expose
    private String type;

    public MoshiUploadMedia(String attribute, String content, long clinicId, String type) {
        this.attribute = attribute;
        this.content = content;
        this.clinicId = clinicId;
        this.type = type;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getContent() {
        return content;
    }

    public long getClinicId() {
        return clinicId;
    }

    public String getType() {
        return type;
    }
}
