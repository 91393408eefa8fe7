/*
 * Plan data that Gson parses from the JSON keys named in SerializedName, plus one local selection
 * flag for the plan list; apart from that flag the fields are read-only.
 */
package com.dalverex.h2.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A plan of a coaching course or clinic: prices, subscription period and what it includes.
 */
public class ServicePlan implements Serializable {
    /**
     * Expose matters only when Gson is built to exclude fields without it; then every field here
     * except isSelected is read and written.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private int price;
    @Expose
    @SerializedName("special_price")
    private int specialPrice;
    @Expose
    @SerializedName("subscription_type")
    private int subscriptionType;
    @Expose
    @SerializedName("syllabus")
    private String syllabus;
    @Expose
    @SerializedName("details")
    private List<String> details;
    @Expose
    @SerializedName("coordinates")
    private List<String> coordinates;
    /**
     * Has neither Expose nor SerializedName, so a Gson that requires Expose skips it and it stays
     * false after parsing; setIsSelected marks the chosen plan.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public List<String> getDetails() {
        return details;
    }

    public List<String> getCoordinates() {
        return coordinates;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
