package com.h2.model.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A BLE sync cable the user has paired; isSelect marks the one used for syncing.
 */
public class Cable implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    @Expose
    @SerializedName("serial_number")
    private String serialNumber;
    @Expose
    @SerializedName("firmware")
    private String firmware;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mac_address")
    private String macAddress;
    private Boolean isSelect;

    public Cable() {
    }

    public Cable(Long id) {
        this.id = id;
    }

    public Cable(Long id, String serialNumber, String firmware, String name, String macAddress, Boolean isSelect) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.firmware = firmware;
        this.name = name;
        this.macAddress = macAddress;
        this.isSelect = isSelect;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String logString() {
        return "id=" + id + ", serialNumber=" + serialNumber + ", firmware=" + firmware + ", name=" + name
                + ", macAddress=" + macAddress + ", isSelect=" + isSelect;
    }
}
