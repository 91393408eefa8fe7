/*
 * Holds blood glucose target bounds for three times of day (before meal, after meal and bedtime),
 * each as a low and a high value in whatever unit the caller used. The constructor fills them with
 * unit-specific defaults through resetTargetRange. convertTargetRangeValue rewrites all six in
 * place when the unit changes, so the numbers are only meaningful next to the unit the caller
 * tracks, since the object stores no unit. Gson maps the fields to snake_case JSON keys, and
 * equals and isEmptyTargetRanges compare the six numbers exactly.
 */
package com.dalverex.h2.model.targetrange;

import android.util.Log;

import com.dalverex.h2.util.H2Utils;
import com.google.gson.annotations.SerializedName;

public class BloodGlucoseTargetRange extends TargetRange {

    /**
     * Unit strings matched exactly and case-sensitively by resetTargetRange; any other text
     * selects neither default set.
     */
    private static final String mMolPerL = "mmol/L";
    private static final String mgPerdL = "mg/dL";

    /**
     * All six bounds start at 0 before the constructor runs, and a range left at all zeros reads
     * as empty in isEmptyTargetRanges.
     */
    @SerializedName(value="before_meal_from")
    private double beforeLow = 0;

    @SerializedName(value="before_meal_to")
    private double beforeHigh = 0;

    @SerializedName(value="after_meal_from")
    private double afterLow = 0;

    @SerializedName(value="after_meal_to")
    private double afterHigh  = 0;

    @SerializedName(value="bedtime_from")
    private double bedtimeLow  = 0;

    @SerializedName(value="bedtime_to")
    private double bedtimeHigh  = 0;

    /**
     * Defaults in mg/dL, applied when resetTargetRange receives the mgPerdL string.
     */
    private static final double DEFAULT_BEFORE_LOW = 80;
    private static final double DEFAULT_BEFORE_HIGH = 130;
    private static final double DEFAULT_AFTER_LOW = 80;
    private static final double DEFAULT_AFTER_HIGH = 180;
    private static final double DEFAULT_BEDTIME_LOW = 110;
    private static final double DEFAULT_BEDTIME_HIGH = 150;

    /**
     * Defaults in mmol/L, applied when resetTargetRange receives the mMolPerL string.
     */
    private static final double DEFAULT_BEFORE_LOW_MOL = 4.5;
    private static final double DEFAULT_BEFORE_HIGH_MOL = 7;
    private static final double DEFAULT_AFTER_LOW_MOL = 4.5;
    private static final double DEFAULT_AFTER_HIGH_MOL = 10;
    private static final double DEFAULT_BEDTIME_LOW_MOL = 6;
    private static final double DEFAULT_BEDTIME_HIGH_MOL = 8.5;

    /**
     * A unit string matching neither constant makes resetTargetRange change nothing, so the object
     * keeps all zeros and counts as empty.
     */
    public BloodGlucoseTargetRange(String unitType) {
        resetTargetRange(unitType);
    }

    /**
     * Converts each of the six bounds from currentUnitType to type through H2Utils.convertGlucose
     * and rounds each result to one decimal. The bounds are handled independently, so the order of
     * the six assignments has no effect. Calling it twice with the same pair converts twice, so
     * callers must pass the unit the values are actually in.
     */
    public void convertTargetRangeValue(String currentUnitType, String type) {
        Log.i("devtag", "currentUnitType: " + currentUnitType + "type: " + type);
        this.beforeHigh = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.beforeHigh), 1);
        this.afterHigh = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.afterHigh), 1);
        this.bedtimeHigh = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.bedtimeHigh), 1);
        this.beforeLow = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.beforeLow), 1);
        this.afterLow = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.afterLow), 1);
        this.bedtimeLow = H2Utils.roundDouble(H2Utils.convertGlucose(currentUnitType, type, this.bedtimeLow), 1);

    }

    public double getBeforeLow() {
        return beforeLow;
    }

    public void setBeforeLow(double beforeLow) {
        this.beforeLow = beforeLow;
    }

    public double getBeforeHigh() {
        return beforeHigh;
    }

    public void setBeforeHigh(double beforeHigh) {
        this.beforeHigh = beforeHigh;
    }

    public double getAfterLow() {
        return afterLow;
    }

    public void setAfterLow(double afterLow) {
        this.afterLow = afterLow;
    }

    public double getAfterHigh() {
        return afterHigh;
    }

    public void setAfterHigh(double afterHigh) {
        this.afterHigh = afterHigh;
    }

    public double getBedtimeLow() {
        return bedtimeLow;
    }

    public void setBedtimeLow(double bedtimeLow) {
        this.bedtimeLow = bedtimeLow;
    }

    public double getBedtimeHigh() {
        return bedtimeHigh;
    }

    public void setBedtimeHigh(double bedtimeHigh) {
        this.bedtimeHigh = bedtimeHigh;
    }

    /**
     * Uses exact double equality on all six bounds, so two values that differ only in the last
     * rounded digit are unequal; null or another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof BloodGlucoseTargetRange) {
            BloodGlucoseTargetRange targetRange = (BloodGlucoseTargetRange) obj;
            if (this.beforeLow == targetRange.getBeforeLow() &&
                    this.beforeHigh == targetRange.getBeforeHigh() &&
                    this.afterLow == targetRange.getAfterLow() &&
                    this.afterHigh == targetRange.getAfterHigh() &&
                    this.bedtimeLow == targetRange.getBedtimeLow() &&
                    this.bedtimeHigh == targetRange.getBedtimeHigh()) {

                isEqual = true;

            }
        }

        return isEqual;
    }

    /**
     * Overwrites all six bounds with the default set for the given unit. An unrecognized or null
     * type leaves the current values untouched, because equals on a constant string returns false
     * for null.
     */
    @Override
    public void resetTargetRange(String type) {
        if (mMolPerL.equals(type)) {
            this.beforeLow = DEFAULT_BEFORE_LOW_MOL;
            this.beforeHigh = DEFAULT_BEFORE_HIGH_MOL;
            this.afterLow = DEFAULT_AFTER_LOW_MOL;
            this.afterHigh = DEFAULT_AFTER_HIGH_MOL;
            this.bedtimeLow = DEFAULT_BEDTIME_LOW_MOL;
            this.bedtimeHigh = DEFAULT_BEDTIME_HIGH_MOL;
        } else if (mgPerdL.equals(type)) {
            this.beforeLow = DEFAULT_BEFORE_LOW;
            this.beforeHigh = DEFAULT_BEFORE_HIGH;
            this.afterLow = DEFAULT_AFTER_LOW;
            this.afterHigh = DEFAULT_AFTER_HIGH;
            this.bedtimeLow = DEFAULT_BEDTIME_LOW;
            this.bedtimeHigh = DEFAULT_BEDTIME_HIGH;
        }
    }

    /**
     * True only when every bound is exactly 0, as after construction with an unrecognized unit.
     */
    @Override
    public boolean isEmptyTargetRanges() {
        return (beforeHigh == 0 && beforeLow == 0 && afterHigh == 0 && afterLow == 0 && bedtimeHigh == 0 && bedtimeLow == 0);
    }

}
