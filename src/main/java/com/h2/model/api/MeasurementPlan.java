/*
 * Measurement plan record with a clinic name, creation and update times, and a list of integer
 * plan ids under the JSON key "plan". The ids can be replaced with a list, which is kept by
 * reference, or with a set, which is copied into a new ArrayList in the set's iteration order, so
 * that path never brings duplicates.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

public class MeasurementPlan implements Serializable {

    @Expose
    @SerializedName("clinic_name")
    private String clinicName;

    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;

    @Expose
    @SerializedName("plan")
    private ArrayList<Integer> planIds;

    public String getClinicName() {
        return clinicName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public ArrayList<Integer> getPlanIds() {
        return planIds;
    }

    public void setPlanIds(ArrayList<Integer> planIds) {
        this.planIds = planIds;
    }

    /**
     * Because of the copy, later changes to the caller's set do not reach this plan.
     */
    public void setPlanIds(Set<Integer> planIds) {
        this.planIds = new ArrayList<>(planIds);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * planIds prints "null" when null or empty; otherwise ids 3 and 5 print as "[3, 5]".
     */
    public String logString() {
        return "MeasurementPlan{" +
                "clinicName='" + clinicName + '\'' +
                ", createdAt=" + createdAt +
                ", planIds=" + (CollectionUtils.isEmpty(planIds) ? "null" : Arrays.deepToString(planIds.toArray())) +
                ", updatedAt=" + updatedAt +
                '}';
    }


}
