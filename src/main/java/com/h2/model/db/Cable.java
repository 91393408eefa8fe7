/*
 * Represents one paired sync cable both as a Gson model and as a local row mapped by CableDao. The
 * serial number, firmware, name and MAC address carry @Expose and the JSON keys shown. id and
 * isSelect carry no annotation. The overridden accessors fill in BaseProduct's contract, and
 * logString builds a one-line dump of every field.
 */
package com.h2.model.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.BaseProduct;

import java.io.Serializable;

/**
 * A BLE sync cable the user has paired; isSelect marks the one used for syncing.
 */
public class Cable extends BaseProduct implements Serializable {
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
    /**
     * A primitive, so a new Cable starts unselected and there is never a null value to store.
     */
    private boolean isSelect;

    public Cable() {
    }

    public Cable(Long id) {
        this.id = id;
    }

    public Cable(Long id, String serialNumber, String firmware, String name, String macAddress, boolean isSelect) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.firmware = firmware;
        this.name = name;
        this.macAddress = macAddress;
        this.isSelect = isSelect;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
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

    /**
     * Concatenation prints null fields as the text null, so this does not throw on a partly filled
     * cable.
     */
    public String logString() {
        return "id=" + id + ", serialNumber=" + serialNumber + ", firmware=" + firmware + ", name=" + name
                + ", macAddress=" + macAddress + ", isSelect=" + isSelect;
    }
}
