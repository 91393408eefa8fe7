/*
 * Models one user's notification settings for a clinic, read from JSON. Two settings are equal
 * only when id, user id and both flags all match, and hashCode mixes exactly those four fields,
 * which keeps the two methods consistent for hash-based collections.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicNotificationSetting {

    /**
     * Filled from the clinic_id key, not an id key.
     */
    @Expose
    @SerializedName("clinic_id")
    private long id;

    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("notification_enabled")
    private boolean notificationEnabled;

    @Expose
    @SerializedName("automated_analysis_enabled")
    private boolean automatedAnalysisEnabled;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean isAutomatedAnalysisEnabled() {
        return automatedAnalysisEnabled;
    }

    public void setAutomatedAnalysisEnabled(boolean automatedAnalysisEnabled) {
        this.automatedAnalysisEnabled = automatedAnalysisEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) return false;

        ClinicNotificationSetting that = (ClinicNotificationSetting) o;

        if (id != that.id) return false;
        if (userId != that.userId) return false;
        if (notificationEnabled != that.notificationEnabled) return false;
        return automatedAnalysisEnabled == that.automatedAnalysisEnabled;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its high and low halves. For example, id 1,
        // userId 2 and both flags true give 1, then 33, then 1024, then 31745.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + (notificationEnabled ? 1 : 0);
        result = 31 * result + (automatedAnalysisEnabled ? 1 : 0);
        return result;
    }
}
