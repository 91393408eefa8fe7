/*
 * Bundles step readings for one upload. Each Data entry holds a device name, a step count and the
 * time span it covers, and the outer object adds syncDate. Both classes are filled only through
 * their constructors and expose no setters. Only endTime and syncDate can be read back through
 * getters.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Step counts read from the fitness store, uploaded together; syncDate is where the next read
 * starts.
 */
public class Steps {

    /** The steps one device counted between two times. */
    public static class Data {
        @Expose
        @SerializedName("device")
        private String device;
        @Expose
        @SerializedName("steps")
        private int steps;
        @Expose
        @SerializedName("start_time")
        private Date startTime;
        @Expose
        @SerializedName("end_time")
        private Date endTime;

        public Data(String device, int steps, Date startTime, Date endTime) {
            this.device = device;
            this.steps = steps;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public Date getEndTime() {
            return endTime;
        }
    }

    @Expose
    @SerializedName("sync_date")
    private Date syncDate;
    @Expose
    @SerializedName("data")
    private List<Data> dataList;

    /**
     * The list is stored as passed, not copied, so changes the caller makes to it afterwards show
     * up in this object.
     */
    public Steps(Date syncDate, List<Data> dataList) {
        this.syncDate = syncDate;
        this.dataList = dataList;
    }

    public Date getSyncDate() {
        return syncDate;
    }
}
