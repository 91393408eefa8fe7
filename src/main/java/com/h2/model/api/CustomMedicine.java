/*
 * Read-only record of a user-defined medicine from JSON: status, name, unit and custom unit,
 * medicine type, id and a preference flag. The snake_case keys custom_unit, is_preference and
 * medicine_type map to fields. There are no setters, so values come only from deserialization.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomMedicine {
    @Expose
    private String status;
    @Expose
    private String name;
    @Expose
    @SerializedName("custom_unit")
    private String customUnit;
    /**
     * Starts false and keeps that value unless the input sets is_preference.
     */
    @Expose
    @SerializedName("is_preference")
    private boolean isPreference = false;
    @Expose
    @SerializedName("medicine_type")
    private String type;
    @Expose
    private int id;
    @Expose
    private String unit;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getCustomUnit() {
        return customUnit;
    }

    public boolean isPreference() {
        return isPreference;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * String fields are single-quoted; the flag and the id print bare.
     */
    public String logString() {
        return "CustomMedicine{" +
                "status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", customUnit='" + customUnit + '\'' +
                ", isPreference=" + isPreference +
                ", type='" + type + '\'' +
                ", id=" + id +
                ", unit='" + unit + '\'' +
                '}';
    }
}
