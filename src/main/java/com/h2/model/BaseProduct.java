/*
 * Abstract base for a product record. Subclasses own the name, MAC address, serial number,
 * selection flag and id, while the signal strength in rssi is stored here.
 */
package com.h2.model;

public abstract class BaseProduct {
    protected int rssi;

    public abstract String getName();

    public abstract String getMacAddress();

    public abstract void setName(String name);

    public abstract void setMacAddress(String macAddress);

    public abstract String getSerialNumber();

    public abstract void setSerialNumber(String serialNumber);

    public abstract boolean isSelect();

    public abstract void setSelect(boolean select);

    public abstract Long getId();

    public abstract void setId(Long id);

    /**
     * Bean-style aliases that route to the subclass's setSelect and isSelect, so both naming
     * styles read and write one flag.
     */
    public void setIsSelect(boolean isSelect) {
        setSelect(isSelect);
    }

    public boolean getIsSelect() {
        return isSelect();
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
