/*
 * Data holder for one subscription entry parsed from server JSON. Gson fills the four exposed
 * fields by their serialized names, and the getters and setters give plain access with no checks.
 * Being Serializable lets it travel in a Bundle or Intent extra, which needs every ServicePlan in
 * the list to be serializable too.
 */
package com.dalverex.h2.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the course, plan and subscription lists share: the id, the state of enrolment, the plans
 * and the page describing it.
 */
public class Subscription implements Serializable {

    /** The kind of provider, as the server keys its subscription lists. */
    public enum Category {
        CLINIC,
        COACH,
        PREMIUM
    }

    /** Whether a course takes members: open, a few places left, or closed (waitlist only). */
    public enum Status {
        OPEN("open"),
        REMAIN("remain"),
        CLOSE("close");

        /**
         * Lower-case text returned by toString, so printing OPEN gives "open".
         */
        private final String value;

        Status(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * JSON key "plans"; stays null when the key is absent.
     */
    @Expose
    @SerializedName("plans")
    private List<ServicePlan> servicePlanList;
    /**
     * JSON key "state", read and written through getStatus and setStatus rather than a getter
     * named after the field.
     */
    @Expose
    @SerializedName("state")
    private Status subscriptionStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Status getStatus() {
        return subscriptionStatus;
    }

    public void setStatus(Status status) {
        this.subscriptionStatus = status;
    }

    public List<ServicePlan> getServicePlanList() {
        return servicePlanList;
    }

    public void setServicePlanList(List<ServicePlan> servicePlanList) {
        this.servicePlanList = servicePlanList;
    }
}
