/*
 * Kinds of health measurement, each paired with a short string code that getCode returns.
 */
package com.dalverex.h2.revamp.fragment;

public enum MeasurementType {
    GLUCOSE("bg"),
    BLOOD_PRESSURE("bp"),
    PULSE("pulse"),
    WEIGHT("weight"),
    BODY_FAT("bf");

    private String code = "";

    MeasurementType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
};
