/*
 * Holds one meter record that Gson and Java serialization can both carry. Only fields marked
 * @Expose get snake_case JSON names, so id and isSelect stay local when Gson is set to exclude
 * unexposed fields. The getters and setters marked @Override implement BaseProduct's accessors;
 * referNumber, model and lastDateTime can only be reached through UserMeter itself.
 */
package com.h2.model.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.BaseProduct;

import java.io.Serializable;

/**
 * A glucose meter the user syncs from, known by refer number, serial number and model; isSelect
 * marks the one used for its refer number.
 */
public class UserMeter extends BaseProduct implements Serializable {
    /**
     * The fixed UID lets stored or passed instances deserialize across builds, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    @Expose
    @SerializedName("refer_number")
    private Integer referNumber;
    @Expose
    @SerializedName("serial_number")
    private String serialNumber;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mac_address")
    private String macAddress;
    private boolean isSelect;
    @Expose
    @SerializedName("last_date_time")
    private String lastDateTime;

    public UserMeter() {
    }

    /**
     * Every field other than id is left null, and isSelect is left false.
     */
    public UserMeter(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order, with isSelect placed between macAddress and
     * lastDateTime.
     */
    public UserMeter(Long id, Integer referNumber, String serialNumber, String model, String name, String macAddress,
                     boolean isSelect, String lastDateTime) {
        this.id = id;
        this.referNumber = referNumber;
        this.serialNumber = serialNumber;
        this.model = model;
        this.name = name;
        this.macAddress = macAddress;
        this.isSelect = isSelect;
        this.lastDateTime = lastDateTime;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getReferNumber() {
        return referNumber;
    }

    public void setReferNumber(Integer referNumber) {
        this.referNumber = referNumber;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public String getLastDateTime() {
        return lastDateTime;
    }

    public void setLastDateTime(String lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    /**
     * String concatenation prints unset fields as "null" and lists every field, the unexposed id
     * and isSelect among them.
     */
    public String logString() {
        return "id=" + id + ", referNumber=" + referNumber + ", serialNumber=" + serialNumber + ", model=" + model
                + ", name=" + name + ", macAddress=" + macAddress + ", isSelect=" + isSelect
                + ", lastDateTime=" + lastDateTime;
    }
}
