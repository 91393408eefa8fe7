/*
 * Holds one batch of diary records read from a meter, used both as a Gson JSON object (through the
 * SerializedName keys) and as a row of DIARY_BATCH through DiaryBatchDao. The diaries list exists
 * only on the JSON side: it has no column, and the full constructor leaves it unset. The commit
 * flag can be read or written through two accessor pairs that share one field.
 */
package com.h2.model.db;

import com.dalverex.h2.model.BaseQueueObj;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiaryBatch extends BaseQueueObj {

    /**
     * Has no table column, so a batch loaded through DiaryBatchDao has a null list until
     * setDiaries is called.
     */
    @SerializedName(value = "diaries")
    private List<Diary> diaries;
    /**
     * Without SerializedName, Gson uses the field name "id". It stays null until an insert, when
     * DiaryBatchDao writes the new row id back.
     */
    private Long id;
    @SerializedName(value = "product_sn")
    private String productSN;
    @SerializedName(value = "sync_time")
    private String syncTime;
    @SerializedName(value = "unit")
    private String unit;
    /**
     * Primitive, so it defaults to 0 when never set and is stored in a NOT NULL column.
     */
    @SerializedName(value = "meter_refer_number")
    private int meterReferNumber;
    @SerializedName(value = "meter_serial_number")
    private String meterSerialNumber;
    @SerializedName(value = "meter_model")
    private String meterModel;
    @SerializedName(value = "meter_last_date_time")
    private String meterLastDateTime;
    @SerializedName(value = "tzoffset")
    private Long tzOffset;
    @SerializedName(value = "meter_diff_time")
    private Long meterDiffTime;
    /**
     * Boxed, so three states survive storage: null becomes a NULL column, true becomes 1 and false
     * becomes 0.
     */
    @SerializedName(value = "is_commited")
    private Boolean isCommited;
    @SerializedName(value = "firmware")
    private String firmware;

    /**
     * The no-arg constructor leaves every reference field null and meterReferNumber at 0. Gson can
     * fill the fields directly after using it.
     */
    public DiaryBatch() {

    }

    /**
     * Parameters follow the table's column order, and DiaryBatchDao.readEntity calls this
     * constructor in that order. diaries is not a parameter and stays null.
     */
    public DiaryBatch(Long id, String productSN, String syncTime, String unit, int meterReferNumber, String meterSerialNumber,
            String meterModel, String meterLastDateTime, Long tzOffset, Long meterDiffTime, Boolean isCommited, String firmware) {
        this.id = id;
        this.productSN = productSN;
        this.syncTime = syncTime;
        this.unit = unit;
        this.meterReferNumber = meterReferNumber;
        this.meterSerialNumber = meterSerialNumber;
        this.meterModel = meterModel;
        this.meterLastDateTime = meterLastDateTime;
        this.tzOffset = tzOffset;
        this.meterDiffTime = meterDiffTime;
        this.isCommited = isCommited;
        this.firmware = firmware;
    }

    /**
     * The diaries list and isCommited are not included in the text.
     */
    @Override
    public String toString() {
        return "DiaryBatch [id=" + id + ", productSN=" + productSN + ", syncTime=" + syncTime + ", unit=" + unit
                + ", meterReferNumber=" + meterReferNumber + ", meterSerialNumber=" + meterSerialNumber + ", meterModel="
                + meterModel + ", meterLastDateTime=" + meterLastDateTime + ", tzOffset=" + tzOffset + ", meterDiffTime="
                + meterDiffTime + ", firmware=" + firmware + "]";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductSN() {
        return productSN;
    }

    public void setProductSN(String productSN) {
        this.productSN = productSN;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMeterReferNumber() {
        return meterReferNumber;
    }

    public void setMeterReferNumber(int meterReferNumber) {
        this.meterReferNumber = meterReferNumber;
    }

    public String getMeterSerialNumber() {
        return meterSerialNumber;
    }

    public void setMeterSerialNumber(String meterSerialNumber) {
        this.meterSerialNumber = meterSerialNumber;
    }

    public String getMeterModel() {
        return meterModel;
    }

    public void setMeterModel(String meterModel) {
        this.meterModel = meterModel;
    }

    public String getMeterLastDateTime() {
        return meterLastDateTime;
    }

    public void setMeterLastDateTime(String meterLastDateTime) {
        this.meterLastDateTime = meterLastDateTime;
    }

    public Long getTzOffset() {
        return tzOffset;
    }

    public void setTzOffset(Long tzOffset) {
        this.tzOffset = tzOffset;
    }

    public Long getMeterDiffTime() {
        return meterDiffTime;
    }

    public void setMeterDiffTime(Long meterDiffTime) {
        this.meterDiffTime = meterDiffTime;
    }

    public List<Diary> getDiaries() {
        return diaries;
    }

    public void setDiaries(List<Diary> diaries) {
        this.diaries = diaries;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /**
     * This getter and getCommited return the same field; DiaryBatchDao uses this one when binding.
     */
    public Boolean getIsCommited() {
        return this.isCommited;
    }

    /**
     * Delegates to setCommited, so either setter has the same effect; DiaryBatchDao uses this one
     * when refreshing from a cursor.
     */
    public void setIsCommited(Boolean isCommited) {
        this.setCommited(isCommited);
    }

    public Boolean getCommited() {
        return isCommited;
    }

    public void setCommited(Boolean commited) {
        isCommited = commited;
    }
}
