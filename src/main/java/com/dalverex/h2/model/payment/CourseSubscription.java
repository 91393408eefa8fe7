/*
 * Describes a course subscription that Gson builds from the keys clinic_name, can_renew,
 * cover_url, plan, due_date and start_date, on top of the inherited Subscription data. It has
 * plain accessors only; each field stays null or false until deserialization or a setter fills it.
 */
package com.dalverex.h2.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class CourseSubscription extends Subscription implements Serializable {
    /**
     * Holds the clinic_name value, even though the field is called name.
     */
    @Expose
    @SerializedName(value = "clinic_name")
    private String name;

    @Expose
    @SerializedName(value = "can_renew")
    private boolean canRenew;

    @Expose
    @SerializedName(value = "cover_url")
    private String coverUrl;

    @Expose
    @SerializedName(value = "plan")
    private ServicePlan servicePlan;

    /**
     * Both dates arrive as Date values, so their JSON text must match the date format of the Gson
     * instance that reads them.
     */
    @Expose
    @SerializedName(value = "due_date")
    private Date dueDate;

    @Expose
    @SerializedName(value = "start_date")
    private Date startDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean canRenew() {
        return canRenew;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public ServicePlan getServicePlan() {
        return servicePlan;
    }

    public void setServicePlan(ServicePlan servicePlan) {
        this.servicePlan = servicePlan;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
