/*
 * Holds a recommendation reply: PeerSimpleInfo entries read from "recommends" and a Date read from
 * "next_update_time".
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class RecommendResponse {
    @Expose
    @SerializedName(value = "recommends")
    private ArrayList<PeerSimpleInfo> recommendArrayList;

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public ArrayList<PeerSimpleInfo> getRecommendArrayList() {
        return this.recommendArrayList;
    }

    @Expose
    @SerializedName(value = "next_update_time")
    private Date nextUpdateTime;

    public Date getNextUpdateTime() {
        return this.nextUpdateTime;
    }
}
