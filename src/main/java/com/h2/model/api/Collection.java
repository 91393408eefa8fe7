/*
 * Pairs a collection slug with a saved flag, where the JSON key saved maps to isSaved. The setters
 * allow the flag to be toggled locally, and logString prints both values.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collection {
    @Expose
    private String slug;
    /**
     * Gson reads this flag from the key saved rather than from the field name.
     */
    @Expose
    @SerializedName("saved")
    private boolean isSaved;

    public Collection(String slug, boolean isSaved) {
        this.slug = slug;
        this.isSaved = isSaved;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public String logString() {
        return "Collection{" +
                "slug='" + slug + '\'' +
                ", isSaved=" + isSaved +
                '}';
    }
}
