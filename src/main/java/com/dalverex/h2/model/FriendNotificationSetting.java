/*
 * Serializable notification settings for a friend. Gson @SerializedName maps the server's
 * snake_case keys onto the fields. The public fields are also reachable through getters and
 * setters. Separate blood glucose and blood pressure variants exist for both the beyond-range
 * alert and the not-updated day count.
 */
package com.dalverex.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendNotificationSetting implements Serializable{
    /**
     * When a key is missing from the JSON, Gson leaves the field at its Java default of false or
     * 0.
     */
    @SerializedName(value = "bp_beyond_target_range")
    public boolean isBpBeyondTargetRange;

    @SerializedName(value = "beyond_target_range")
    public boolean isBgBeyondTargetRange;

    @SerializedName(value = "new_data_synced")
    public boolean isNewDataSyncedOn;

    /**
     * Number of days without an update before a notification, held as a whole day count.
     */
    @SerializedName(value = "not_updated_for_days")
    public int notUpdatedDays;

    @SerializedName(value = "bp_not_updated_for_days")
    public int bpNotUpdatedDays;

    public boolean isBgBeyondTargetRange() {
        return isBgBeyondTargetRange;
    }

    public void setIsBgBeyondTargetRange(boolean isBeyondTargetRange) {
        this.isBgBeyondTargetRange = isBeyondTargetRange;
    }

    public boolean isNewDataSyncedOn() {
        return isNewDataSyncedOn;
    }

    public void setIsNewDataSyncedOn(boolean isNewDataSyncedOn) {
        this.isNewDataSyncedOn = isNewDataSyncedOn;
    }

    public boolean isBpBeyondTargetRange() {
        return isBpBeyondTargetRange;
    }

    public void setIsBpBeyondTargetRange(boolean isBpBeyondTargetRange) {
        this.isBpBeyondTargetRange = isBpBeyondTargetRange;
    }

    public int getNotUpdatedDays() {
        return notUpdatedDays;
    }

    public void setNotUpdatedDays(int notUpdatedDays) {
        this.notUpdatedDays = notUpdatedDays;
    }

    public int getBpNotUpdatedDays() {
        return bpNotUpdatedDays;
    }

    public void setBpNotUpdatedDays(int bpNotUpdatedDays) {
        this.bpNotUpdatedDays = bpNotUpdatedDays;
    }
}
