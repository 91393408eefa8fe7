/*
 * Holds weight and body fat targets: a goal, a low and a high bound, and a lose/gain status for
 * each, mapped to snake_case JSON keys by Gson. resetTargetRange recomputes only the weight bounds
 * from the current user's height, passing 18.5 as the low BMI and an upper BMI of 24 (when the
 * default locale contains "zh") or 25. Getters that take a UserSetting pass stored weights through
 * H2Utils.weightForSetting. equals reads the user's weight unit from AppPreferences, so the weight
 * goal is compared with a unit-dependent tolerance.
 */
package com.dalverex.h2.model.targetrange;

import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.annotations.SerializedName;
import com.h2.AccountManager;

import java.math.BigDecimal;
import java.util.Locale;

public class WeightTargetRange extends TargetRange {

    /**
     * DEFAULT_BODY_FAT_LOW and DEFAULT_BODY_FAT_HIGH are not final, so any code can reassign them
     * for all users of the class.
     */
    public static final double DEFAULT_WEIGHT_DISPLAY_VALUE_KG = 60;
    public static final double DEFAULT_WEIGHT_DISPLAY_VALUE_LB = 120;

    /**
     * These are passed as the bmi argument of getDefaultWeightByBmi, not applied to the body fat
     * fields.
     */
    public static final double DEFAULT_LOW_BODY_FAT_FOR_WEIGHT = 18.5;
    public static final double DEFAULT_UPPER_BODY_FAT_FOR_WEIGHT = 25;
    public static final double DEFAULT_UPPER_BODY_FAT_FOR_WEIGHT_ZH = 24;
	public static double DEFAULT_BODY_FAT_LOW = 5;
	public static double DEFAULT_BODY_FAT_HIGH = 30;

    /**
     * Only the getKey strings are stored, in the two status fields, which both start as "lose".
     */
    public enum StatusType {
        lose ("lose"),
        gain ("gain");

        private String key;
        StatusType(String key) {
            this.key = key;
        }
        public String getKey() {
            return key;
        }

    }

    /**
     * weightGoal and bodyFatGoal are float while the bounds are double; weightGoal is the only
     * field that equals compares with tolerance.
     */
    @SerializedName(value="weight_goal")
    private float weightGoal = 0;

    @SerializedName(value="weight_to")
    private double weightHigh = 0;

    @SerializedName(value="weight_from")
    private double weightLow = 0;

    @SerializedName(value="weight_goal_status")
    private String weightGoalStatus = StatusType.lose.getKey();

    @SerializedName(value="body_fat_goal")
    private float bodyFatGoal = 0;

    @SerializedName(value="body_fat_from")
    private double bodyFatLow = 0;

    @SerializedName(value="body_fat_to")
    private double bodyFatHigh = 0;

    @SerializedName(value="body_fat_goal_status")
    private String bodyFatGoalStatus = StatusType.lose.getKey();

    public float getWeightGoal() {
        return weightGoal;
    }

    public void setWeightGoal(float weightGoal) {
        this.weightGoal = weightGoal;
    }

    /**
     * Converts the stored goal through the user's setting without rounding, unlike the bound
     * getters below.
     */
    public float getWeightGoalBySetting(UserSetting setting){
        return H2Utils.weightForSetting(getWeightGoal(), setting);
    }

    public double getWeightHigh() {
        return weightHigh;
    }

    public void setWeightHigh(double weightHigh) {
        this.weightHigh = weightHigh;
    }

    /**
     * Converts the value, then rounds it to 0 decimals through roundToFloat, so the returned bound
     * is a whole number.
     */
    public double getWeightHighBySetting(UserSetting setting){
        return H2Utils.roundToFloat(H2Utils.weightForSetting(getWeightHigh(), setting), 0);
    }

    public double getWeightLow() {
        return weightLow;
    }

    public void setWeightLow(double weightLow) {
        this.weightLow = weightLow;
    }

    public double getWeightLowBySetting(UserSetting setting){
        return H2Utils.roundToFloat(H2Utils.weightForSetting(getWeightLow(), setting), 0);
    }

    public float getBodyFatGoal() {
        return bodyFatGoal;
    }

    public void setBodyFatGoal(float bodyFatGoal) {
        this.bodyFatGoal = bodyFatGoal;
    }

    public double getBodyFatLow() {
        return bodyFatLow;
    }

    public void setBodyFatLow(double bodyFatLow) {
        this.bodyFatLow = bodyFatLow;
    }

    public double getBodyFatHigh() {
        return bodyFatHigh;
    }

    public void setBodyFatHigh(double bodyFatHigh) {
        this.bodyFatHigh = bodyFatHigh;
    }

    public String getWeightGoalStatus() {
        return weightGoalStatus;
    }

    public void setWeightGoalStatus(String weightGoalStatus) {
        this.weightGoalStatus = weightGoalStatus;
    }

    public String getBodyFatGoalStatus() {
        return bodyFatGoalStatus;
    }

    public void setBodyFatGoalStatus(String bodyFatGoalStatus) {
        this.bodyFatGoalStatus = bodyFatGoalStatus;
    }

    /**
     * Returns 0 when no user is signed in, when height is 0, or when the age is known and below
     * 20; an unknown age counts as adult. Otherwise the height is converted to meters and the low
     * BMI is applied: for example, 1.70 m gives 18.5 × 2.89 = 53.465, rounded to 53.
     */
    private double getDefaultWeightLow(String unit) {
        double weight = 0;
        User user = AccountManager.getInstance().getCurrentUser();
        if (user != null &&
                user.getHeight() != 0 && (user.getAge() == null || (user.getAge() != null && user.getAge() >= 20))) {
            double height = H2Utils.toMeters(user.getHeight(), user.getHeightUnit());
            weight = getDefaultWeightByBmi(height, DEFAULT_LOW_BODY_FAT_FOR_WEIGHT, unit);
        }

        return weight;
    }

    /**
     * Uses the same guards as getDefaultWeightLow. The upper BMI depends on whether
     * Locale.getDefault() contains "zh": 1.70 m gives 24 × 2.89 = 69.36, rounded to 69, in that
     * case, and 25 × 2.89 = 72.25, rounded to 72, otherwise.
     */
    private double getDefaultWeightHigh(String unit) {
        double weight = 0;
        User user = AccountManager.getInstance().getCurrentUser();
        if (user != null &&
                user.getHeight() != 0 && (user.getAge() == null || (user.getAge() != null && user.getAge() >= 20))) {
            double height = H2Utils.toMeters(user.getHeight(), user.getHeightUnit());
            if (Locale.getDefault().toString().contains("zh")) {
                weight = getDefaultWeightByBmi(height, DEFAULT_UPPER_BODY_FAT_FOR_WEIGHT_ZH, unit);
            } else {
                weight = getDefaultWeightByBmi(height, DEFAULT_UPPER_BODY_FAT_FOR_WEIGHT, unit);
            }
        }

        return weight;
    }

    /**
     * Computes weight as bmi × height², then rounds half up to a whole number with BigDecimal.
     */
    private double getDefaultWeightByBmi(double height, double bmi, String unitType) {
        double weight = bmi * Math.pow(height, 2);
        weight = new BigDecimal(weight).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();

        return weight;
    }

    /**
     * Compares the bounds and body fat fields exactly, weightGoal through compareWeightValue with
     * the unit from AppPreferences, and the two status strings with String.equals.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof WeightTargetRange) {
            String weightUnit = AppPreferences.getUserSetting().getWeightUnit();
            WeightTargetRange targetRange = (WeightTargetRange) obj;

            if (this.weightLow == targetRange.getWeightLow() &&
                    this.weightHigh == targetRange.getWeightHigh() &&
                    compareWeightValue(this.weightGoal, targetRange.getWeightGoal(), weightUnit) &&
                    this.weightGoalStatus.equals(targetRange.getWeightGoalStatus()) &&
                    this.bodyFatGoal == targetRange.getBodyFatGoal() &&
                    this.bodyFatGoalStatus.equals(targetRange.getBodyFatGoalStatus()) &&
                    this.bodyFatLow == targetRange.getBodyFatLow() &&
                    this.bodyFatHigh == targetRange.getBodyFatHigh()) {

                isEqual = true;

            }
        }

        return isEqual;
    }

    /**
     * Compares two weights rounded to one decimal, except pound values that both
     * have at least two decimals, which are compared exactly.
     */
    private boolean compareWeightValue(double weight, double otherWeight, String unit){
        boolean isEqual = true;
        try{
            // A null unit throws here and lands in the catch, which compares the two weights
            // exactly.
            if(unit.equals("lb")){
                int lbDec = H2Utils.countDecimals((float)weight);
                int otherLbDec = H2Utils.countDecimals((float)otherWeight);
                // Pound values with two or more decimals on both sides must match exactly; all
                // other cases use one-decimal rounding. For example, 60.04 and 60.01 both round to
                // 60.0 and compare equal.
                if(lbDec >= 2 && otherLbDec >= 2){
                    if(weight != otherWeight){
                        isEqual = false;
                    }
                } else {
                    if (H2Utils.roundToFloat(weight, 1) != H2Utils.roundToFloat(otherWeight, 1)) {
                        isEqual = false;
                    }
                }
            } else {
                if (H2Utils.roundToFloat(weight, 1) != H2Utils.roundToFloat(otherWeight, 1)) {
                    isEqual = false;
                }
            }
        } catch (Exception e){
            if(weight != otherWeight){
                isEqual = false;
            }
        }

        return isEqual;
    }

    /**
     * Resets only the weight bounds; goals, statuses and body fat bounds keep their values. With
     * no signed-in user, a zero height or an age below 20, both bounds become 0.
     */
    @Override
    public void resetTargetRange(String unit) {
        this.weightLow = getDefaultWeightLow(unit);
        this.weightHigh = getDefaultWeightHigh(unit);
    }

    /**
     * Ignores the goals and statuses; it is true when all four bounds are 0, as after a reset with
     * no usable user and no body fat bounds set.
     */
    @Override
    public boolean isEmptyTargetRanges() {
        return (weightLow == 0 && weightHigh == 0 && bodyFatLow == 0 && bodyFatHigh == 0);
    }

}
