/*
 * Holds a user's premium membership state from JSON: an active flag, whether the user has joined,
 * a sponsor, start and due dates, and the remaining report download and send counts. The
 * constructor sets only the two flags and the two dates. Sponsor stays null and both counts stay 0
 * until Gson fills them or a setter is called. Setters overwrite single fields in place, and
 * logString prints every field.
 */
package com.h2.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Premium {
    /**
     * Defaults of 3 for both report counts; the constructor does not apply them, so the counts
     * start at 0.
     */
    public static final int DEFAULT_DOWNLOAD_REPORT_QUOTA = 3;
    public static final int DEFAULT_SEND_REPORT_QUOTA = 3;

    /**
     * Read from the JSON key "active"; the getter is isActive and the setter is setIsActive.
     */
    @Expose
    @SerializedName("active")
    private boolean isActive;

    @Expose
    @SerializedName("has_joined")
    private boolean hasJoined;

    @Expose
    private String sponsor;

    @Expose
    @SerializedName("start_date")
    private Date startDate;

    /**
     * Read from the JSON key "due_date" but exposed as getEndDate and setEndDate.
     */
    @Expose
    @SerializedName("due_date")
    private Date endDate;

    /**
     * Both counts come from their "_remaining" JSON keys, and the setters store any int without a
     * range check.
     */
    @Expose
    @SerializedName("report_download_remaining")
    private int reportDownloadRemaining;

    @Expose
    @SerializedName("report_send_remaining")
    private int reportSendRemaining;

    public Premium(boolean isActive, boolean hasJoined, Date startDate, Date endDate) {
        this.isActive = isActive;
        this.hasJoined = hasJoined;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean hasJoined() {
        return hasJoined;
    }

    /**
     * False for a null or empty sponsor string.
     */
    public boolean hasSponsor() {
        return !TextUtils.isEmpty(sponsor);
    }

    public String getSponsor() {
        return sponsor;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setReportDownloadRemaining(int reportDownloadRemaining) {
        this.reportDownloadRemaining = reportDownloadRemaining;
    }

    public int getReportDownloadRemaining() {
        return reportDownloadRemaining;
    }

    public void setReportSendRemaining(int reportSendRemaining) {
        this.reportSendRemaining = reportSendRemaining;
    }

    public int getReportSendRemaining() {
        return reportSendRemaining;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String logString() {
        return "Premium{" +
                "isActive=" + isActive +
                ", hasJoined=" + hasJoined +
                ", sponsor='" + sponsor + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", reportDownloadRemaining=" + reportDownloadRemaining +
                ", reportSendRemaining=" + reportSendRemaining +
                '}';
    }
}
