/*
 * Holds a user's settings as parsed from JSON: a routine of five strings, the meter in use,
 * per-measurement target ranges, a clinic name, a weight unit, and creation and update dates. The
 * five nested classes are non-static inner classes, so code outside UserConfig must create them
 * through an existing instance, as in config.new Meter(). TargetRange groups a PressureTarget, a
 * WeightTarget and a GlucoseTarget under the keys "pressure", "weight" and "glucose", each holding
 * from/to bounds as doubles. From and to values are stored as given; no code here orders or limits
 * them.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserConfig {
    /**
     * Its fields are private and have getters only, so outside this class they can be filled only
     * by reflection, as Gson does when parsing; their text format is whatever the JSON supplies.
     */
    public class Routine {
        @Expose
        private String wakeup;

        public String getWakeup() {
            return this.wakeup;
        }

        @Expose
        private String breakfast;

        public String getBreakfast() {
            return this.breakfast;
        }

        @Expose
        private String lunch;

        public String getLunch() {
            return this.lunch;
        }

        @Expose
        private String dinner;

        public String getDinner() {
            return this.dinner;
        }

        @Expose
        private String bedtime;

        public String getBedtime() {
            return this.bedtime;
        }
    }

    public class Meter {
        @Expose
        private String brand;

        public String getBrand() {
            return brand;
        }

        @Expose
        @SerializedName(value = "sync_method")
        private String syncMethod;

        public String getSyncMethod() {
            return syncMethod;
        }

        @Expose
        private String model;

        public String getModel() {
            return model;
        }

        @SerializedName(value = "refer_number")
        private long referNumber;

        public long getReferNumber() {
            return referNumber;
        }
    }

    /**
     * Holds three ranges, diastolic, pulse and systolic, each as a from and a to double. A missing
     * key leaves its bound at 0.0, so a range with both keys absent reads as 0.0 to 0.0.
     */
    public class PressureTarget {
        @Expose
        @SerializedName(value = "diastolic_from")
        private double diastolicFrom;

        public double getDiastolicFrom() {
            return this.diastolicFrom;
        }

        /**
         * Accepts any double, including negatives or NaN, with no check against the paired
         * diastolicTo.
         */
        public void setDiastolicFrom(double diastolicFrom) {
            this.diastolicFrom = diastolicFrom;
        }

        @Expose
        @SerializedName(value = "diastolic_to")
        private double diastolicTo;

        public double getDiastolicTo() {
            return this.diastolicTo;
        }

        public void setDiastolicTo(double diastolicTo) {
            this.diastolicTo = diastolicTo;
        }

        @Expose
        @SerializedName(value = "pulse_from")
        private double pulseFrom;

        public double getPulseFrom() {
            return this.pulseFrom;
        }

        public void setPulseFrom(double pulseFrom) {
            this.pulseFrom = pulseFrom;
        }

        @Expose
        @SerializedName(value = "pulse_to")
        private double pulseTo;

        public double getPulseTo() {
            return this.pulseTo;
        }

        public void setPulseTo(double pulseTo) {
            this.pulseTo = pulseTo;
        }

        @Expose
        @SerializedName(value = "systolic_from")
        private double systolicFrom;

        public double getSystolicFrom() {
            return this.systolicFrom;
        }

        public void setSystolicFrom(double systolicFrom) {
            this.systolicFrom = systolicFrom;
        }

        @Expose
        @SerializedName(value = "systolic_to")
        private double systolicTo;

        public double getSystolicTo() {
            return this.systolicTo;
        }

        public void setSystolicTo(double systolicTo) {
            this.systolicTo = systolicTo;
        }
    }

    /**
     * Each of the three targets is null when its key is absent, so callers must check before
     * reading bounds from it.
     */
    public class TargetRange {
        @Expose
        @SerializedName(value = "pressure")
        private PressureTarget pressureTarget;

        public PressureTarget getPressureTarget() {
            return this.pressureTarget;
        }

        /**
         * Setting a target to null drops its key from later output, since Gson by default skips
         * null fields when serializing.
         */
        public void setPressureTarget(PressureTarget pressureTarget) {
            this.pressureTarget = pressureTarget;
        }

        @Expose
        @SerializedName(value = "weight")
        private WeightTarget weightTarget;

        public WeightTarget getWeightTarget() {
            return this.weightTarget;
        }

        public void setWeightTarget(WeightTarget weightTarget) {
            this.weightTarget = weightTarget;
        }

        @Expose
        @SerializedName(value = "glucose")
        private GlucoseTarget glucoseTarget;

        public GlucoseTarget getGlucoseTarget() {
            return this.glucoseTarget;
        }

        public void setGlucoseTarget(GlucoseTarget glucoseTarget) {
            this.glucoseTarget = glucoseTarget;
        }
    }

    /**
     * Stores a goal and a from/to range for weight and for body fat, each with a status string.
     * The setters take float and widen it to double, which keeps only float precision, so
     * setWeightGoal(0.1f) stores 0.10000000149011612 rather than 0.1.
     */
    public class WeightTarget {
        @Expose
        @SerializedName(value = "weight_goal")
        private double weightGoal;

        public double getWeightGoal() {
            return this.weightGoal;
        }

        public void setWeightGoal(float weightGoal) {
            this.weightGoal = weightGoal;
        }

        @Expose
        @SerializedName(value = "weight_from")
        private double weightFrom;

        public double getWeightFrom() {
            return this.weightFrom;
        }

        public void setWeightFrom(float weightFrom) {
            this.weightFrom = weightFrom;
        }

        @Expose
        @SerializedName(value = "weight_to")
        private double weightTo;

        public double getWeightTo() {
            return this.weightTo;
        }

        public void setWeightTo(float weightTo) {
            this.weightTo = weightTo;
        }

        /**
         * Kept as a free-form string; no set of allowed values is defined here.
         */
        @Expose
        @SerializedName(value = "weight_goal_status")
        private String weightGoalStatus;

        public String getWeightGoalStatus() {
            return this.weightGoalStatus;
        }

        public void setWeightGoalStatus(String weightGoalStatus) {
            this.weightGoalStatus = weightGoalStatus;
        }

        @Expose
        @SerializedName(value = "body_fat_goal")
        private double bodyFatGoal;

        public double getBodyFatGoal() {
            return this.bodyFatGoal;
        }

        public void setBodyFatGoal(float bodyFatGoal) {
            this.bodyFatGoal = bodyFatGoal;
        }

        @Expose
        @SerializedName(value = "body_fat_from")
        private double bodyFatFrom;

        public double getBodyFatFrom() {
            return this.bodyFatFrom;
        }

        public void setBodyFatFrom(float bodyFatFrom) {
            this.bodyFatFrom = bodyFatFrom;
        }

        @Expose
        @SerializedName(value = "body_fat_to")
        private double bodyFatTo;

        public double getBodyFatTo() {
            return this.bodyFatTo;
        }

        public void setBodyFatTo(float bodyFatTo) {
            this.bodyFatTo = bodyFatTo;
        }

        @Expose
        @SerializedName(value = "body_fat_goal_status")
        private String bodyFatGoalStatus;

        public String getBodyFatGoalStatus() {
            return this.bodyFatGoalStatus;
        }

        public void setBodyFatGoalStatus(String bodyFatGoalStatus) {
            this.bodyFatGoalStatus = bodyFatGoalStatus;
        }
    }

    /**
     * Holds from/to bounds for five periods keyed wakeup, before_meal, after_meal, midnight and
     * bedtime. Unlike WeightTarget, its setters take double, so values are stored without float
     * rounding.
     */
    public class GlucoseTarget {
        @Expose
        @SerializedName(value = "wakeup_from")
        private double wakeupFrom;

        public double getWakeupFrom() {
            return this.wakeupFrom;
        }

        public void setWakeupFrom(double wakeupFrom) {
            this.wakeupFrom = wakeupFrom;
        }

        @Expose
        @SerializedName(value = "wakeup_to")
        private double wakeupTo;

        public double getWakeupTo() {
            return this.wakeupTo;
        }

        public void setWakeupTo(double wakeupTo) {
            this.wakeupTo = wakeupTo;
        }

        @Expose
        @SerializedName(value = "before_meal_from")
        private double beforeMealFrom;

        public double getBeforeMealFrom() {
            return this.beforeMealFrom;
        }

        public void setBeforeMealFrom(double beforeMealFrom) {
            this.beforeMealFrom = beforeMealFrom;
        }

        @Expose
        @SerializedName(value = "before_meal_to")
        private double beforeMealTo;

        public double getBeforeMealTo() {
            return this.beforeMealTo;
        }

        public void setBeforeMealTo(double beforeMealTo) {
            this.beforeMealTo = beforeMealTo;
        }

        @Expose
        @SerializedName(value = "after_meal_from")
        private double afterMealFrom;

        public double getAfterMealFrom() {
            return this.afterMealFrom;
        }

        public void setAfterMealFrom(double afterMealFrom) {
            this.afterMealFrom = afterMealFrom;
        }

        @Expose
        @SerializedName(value = "after_meal_to")
        private double afterMealTo;

        public double getAfterMealTo() {
            return this.afterMealTo;
        }

        public void setAfterMealTo(double afterMealTo) {
            this.afterMealTo = afterMealTo;
        }

        @Expose
        @SerializedName(value = "midnight_from")
        private double midnightFrom;

        public double getMidnightFrom() {
            return this.midnightFrom;
        }

        public void setMidnightFrom(double midnightFrom) {
            this.midnightFrom = midnightFrom;
        }

        @Expose
        @SerializedName(value = "midnight_to")
        private double midnightTo;

        public double getMidnightTo() {
            return this.midnightTo;
        }

        public void setMidnightTo(double midnightTo) {
            this.midnightTo = midnightTo;
        }

        @Expose
        @SerializedName(value = "bedtime_from")
        private double bedtimeFrom;

        public double getBedtimeFrom() {
            return this.bedtimeFrom;
        }

        public void setBedtimeFrom(double bedtimeFrom) {
            this.bedtimeFrom = bedtimeFrom;
        }

        @Expose
        @SerializedName(value = "bedtime_to")
        private double bedtimeTo;

        public double getBedtimeTo() {
            return this.bedtimeTo;
        }

        public void setBedtimeTo(double bedtimeTo) {
            this.bedtimeTo = bedtimeTo;
        }
    }

    /**
     * Both dates are null when their keys are absent from the JSON.
     */
    @Expose
    @SerializedName(value = "created_at")
    private Date createdAt;

    @Expose
    @SerializedName(value = "updated_at")
    private Date updatedAt;

    @Expose
    private Meter meter;

    @Expose
    private Routine routine;

    @Expose
    @SerializedName(value = "target_range")
    private TargetRange targetRange;

    @Expose
    @SerializedName(value = "clinic_name")
    private String clinicName;

    /**
     * Profile carries its own weight_unit string; the two are separate fields and nothing here
     * keeps them in step.
     */
    @Expose
    @SerializedName(value = "weight_unit")
    private String weightUnit;

    /**
     * Returns the stored Date itself, and since Date is mutable, changing it through the returned
     * reference changes this config.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Meter getMeter() {
        return meter;
    }

    /**
     * Stores the reference passed in, so later changes to that Meter show through this config.
     */
    public void setMeter(Meter meter) {
        this.meter = meter;
    }

    public Routine getRoutine() {
        return routine;
    }

    public void setRoutine(Routine routine) {
        this.routine = routine;
    }

    public TargetRange getTargetRange() {
        return targetRange;
    }

    public void setTargetRange(TargetRange targetRange) {
        this.targetRange = targetRange;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
