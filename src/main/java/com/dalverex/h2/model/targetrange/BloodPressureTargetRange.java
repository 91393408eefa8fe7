/*
 * Holds blood pressure and pulse target bounds (systolic, diastolic and pulse, each with a low and
 * a high value) as public fields that Gson maps to snake_case JSON keys. Unlike the glucose range,
 * the bounds start at fixed values in their field initializers. resetTargetRange leaves them as
 * they are, so restoring values is left to the setters.
 */
package com.dalverex.h2.model.targetrange;

import com.google.gson.annotations.SerializedName;

public class BloodPressureTargetRange extends TargetRange {

    /**
     * The field initializers use the same numbers as the DEFAULT_ constants below, so a newly
     * constructed range already holds them.
     */
    @SerializedName(value="systolic_from")
    public double systolicLow = 90;

    @SerializedName(value="systolic_to")
    public double systolicHigh = 140;

    @SerializedName(value="diastolic_from")
    public double diastolicLow = 60;

    @SerializedName(value="diastolic_to")
    public double diastolicHigh = 90;

    @SerializedName(value="pulse_from")
    public double pulseLow = 50;

    @SerializedName(value="pulse_to")
    public double pulseHigh = 100;

    private static final double DEFAULT_SYSTOLIC_LOW = 90;
    private static final double DEFAULT_SYSTOLIC_HIGH = 140;

    private static final double DEFAULT_DIASTOLIC_LOW = 60;
    private static final double DEFAULT_DIASTOLIC_HIGH = 90;

    private static final double DEFAULT_PULSE_LOW = 50;
    private static final double DEFAULT_PULSE_HIGH = 100;


    public double getSystolicLow() {
        return systolicLow;
    }

    public void setSystolicLow(double systolicLow) {
        this.systolicLow = systolicLow;
    }

    public double getSystolicHigh() {
        return systolicHigh;
    }

    public void setSystolicHigh(double systolicHigh) {
        this.systolicHigh = systolicHigh;
    }

    public double getDiastolicLow() {
        return diastolicLow;
    }

    public void setDiastolicLow(double diastolicLow) {
        this.diastolicLow = diastolicLow;
    }

    public double getDiastolicHigh() {
        return diastolicHigh;
    }

    public void setDiastolicHigh(double diastolicHigh) {
        this.diastolicHigh = diastolicHigh;
    }

    public double getPulseLow() {
        return pulseLow;
    }

    public void setPulseLow(double pulseLow) {
        this.pulseLow = pulseLow;
    }

    public double getPulseHigh() {
        return pulseHigh;
    }

    public void setPulseHigh(double pulseHigh) {
        this.pulseHigh = pulseHigh;
    }

    /**
     * Compares all six bounds with exact double equality; null or any other type yields false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof BloodPressureTargetRange) {
            BloodPressureTargetRange targetRange = (BloodPressureTargetRange) obj;
            if (this.systolicLow == targetRange.getSystolicLow() &&
                    this.systolicHigh == targetRange.getSystolicHigh() &&
                    this.diastolicLow == targetRange.getDiastolicLow() &&
                    this.diastolicHigh == targetRange.getDiastolicHigh() &&
                    this.pulseLow == targetRange.getPulseLow() &&
                    this.pulseHigh == targetRange.getPulseHigh()) {

                isEqual = true;
            }
        }

        return isEqual;
    }

    /**
     * Takes no action for any type, so values set through the setters or fields survive a reset
     * call.
     */
    @Override
    public void resetTargetRange(String type) {
    }

    /**
     * Because the initializers are non-zero, this is true only after all six fields have been set
     * to 0, through setters, direct field access or deserialized zeros.
     */
    @Override
    public boolean isEmptyTargetRanges() {
        return (systolicLow == 0 && systolicHigh == 0 && diastolicLow == 0 && diastolicHigh == 0 && pulseLow == 0  && pulseHigh == 0);
    }

}
