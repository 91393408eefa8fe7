/*
 * Describes a subscription offered for joining, adding a name, a description, a cover image URL, a
 * slug and a join-again flag to the inherited Subscription data. The constructor fills its own
 * fields first, then sets the inherited id, status, URL and service plan list through the parent's
 * setters.
 */
package com.dalverex.h2.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AvailableSubscription extends Subscription implements Serializable {

    @Expose
    private String name;

    @Expose
    private String description;

    /**
     * The constructor always overwrites this initializer with its isDisallowJoin argument.
     */
    @Expose
    @SerializedName(value = "disallow_join_again")
    private boolean isDisallowJoin = true;

    @Expose
    @SerializedName(value = "cover_url")
    private String imageUrl;

    @Expose
    @SerializedName(value = "slug")
    private String slug;

    public AvailableSubscription(int id, String name, Status status, boolean isDisallowJoin, String description,
                                 String url, String imageUrl, List<ServicePlan> concretePlans, String slug) {
        this.name = name;
        this.isDisallowJoin = isDisallowJoin;
        this.description = description;
        this.imageUrl = imageUrl;
        this.slug = slug;
        setId(id);
        setStatus(status);
        setUrl(url);
        setServicePlanList(concretePlans);
    }

    public boolean isDisallowJoin() {
        return isDisallowJoin;
    }

    /**
     * getTitle and getDetail expose the name and description fields under different names.
     */
    public String getTitle() {
        return name;
    }

    public String getDetail() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlug() {
        return slug;
    }
}
