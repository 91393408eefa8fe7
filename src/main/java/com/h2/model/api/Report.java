/*
 * Describes a report request: which data to include, which dates to cover, the output format and a
 * print flag, with an email and description alongside. Fields marked @Expose carry the JSON keys;
 * format, period and lastRequestTime have no @Expose. setFormat mirrors the format into the
 * exposed is_xls flag. equals treats two requests as the same when their format, data type and
 * date range match.
 */
package com.h2.model.api;

import com.dalverex.h2.util.DateTimeUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.Date;

public class Report implements Serializable {
    @Expose
    private String email;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public enum Format {
        @SerializedName(value = "pdf")
        PDF,
        @SerializedName(value = "excel")
        EXCEL;
    }

    private Format format;

    public Format getFormat() {
        return this.format;
    }

    /**
     * Sets the format, then derives isXls from it: setFormat(EXCEL) gives true, while
     * setFormat(PDF) or setFormat(null) gives false. A later direct setXls call can make the two
     * disagree.
     */
    public void setFormat(Format format) {
        this.format = format;
        setXls(getFormat() == Format.EXCEL);
    }

    @Expose
    @SerializedName(value = "data_type")
    private DataType dataType;

    /**
     * Each constant stores an Android string resource id for its display name and maps to a short
     * JSON value such as "glucose".
     */
    public enum DataType {
        @SerializedName(value = "all")
        ALL(R.string.report_data_all),
        @SerializedName(value = "glucose")
        BLOOD_GLUCOSE(R.string.blood_glucose),
        @SerializedName(value = "pressure")
        BLOOD_PRESSURE(R.string.new_entry_blood_pressure),
        @SerializedName(value = "weight")
        WEIGHT(R.string.weight);

        private int displayNameId;

        DataType(int displayNameId) {
            this.displayNameId = displayNameId;
        }

        public int getDisplayNameId() {
            return displayNameId;
        }
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Starts as an empty string rather than null, so a request built without a description carries
     * "".
     */
    @Expose
    private String description = "";

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public enum Period {
        @SerializedName(value = "fourteenDays")
        fourteenDays,
        @SerializedName(value = "thirtyDays")
        thirtyDays,
        @SerializedName(value = "sixtyDays")
        sixtyDays,
        @SerializedName(value = "ninetyDays")
        ninetyDays,
        @SerializedName(value = "custom")
        custom;
    }

    private Period period;

    public Period getPeriod() {
        return this.period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    /**
     * Filled when the object is built, from DateTimeUtils for the current moment; a value parsed
     * from JSON replaces it.
     */
    @Expose
    @SerializedName(value = "tzoffset")
    private long tzOffset = DateTimeUtils.getTimeZoneOffsetMinutes(new Date());

    @Expose
    @SerializedName(value = "from_date")
    private Date startDate;

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Expose
    @SerializedName(value = "to_date")
    private Date endDate;

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Expose
    @SerializedName(value = "is_print")
    private boolean isPrint;

    public void setIsPrint(boolean isPrint) {
        this.isPrint = isPrint;
    }

    private long lastRequestTime;

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    @Expose
    @SerializedName(value = "is_xls")
    private boolean isXls;

    public void setXls(boolean xls) {
        isXls = xls;
    }

    public boolean isXls() {
        return isXls;
    }

    /**
     * Compares format and dataType by identity, which is exact for enum constants, and the two
     * dates with Date.equals, to the millisecond. All other fields are ignored, so two requests
     * differing only in email or description are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Report) {
            Report r = (Report) o;
            return format == r.getFormat() && dataType == r.getDataType() && startDate.equals(r.getStartDate()) && endDate.equals(r.getEndDate());
        }
        return false;
    }
}
