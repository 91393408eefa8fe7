/*
 * Holds a user's settings as Gson reads them from the JSON keys named in @SerializedName. These
 * cover glucose target bounds, meter identity, backup and sync flags, a daily routine, and a
 * SettingTargetRange with glucose, blood-pressure and weight ranges. The constructor builds
 * default ranges using getUnitType(), which returns the stored unit, or else the unit of the
 * latest valid glucose diary, or else the locale default. setUnitType can convert the stored
 * glucose range from the unit in force before the call to the new one, and only then records the
 * new unit.
 */
package com.dalverex.h2.model;

import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.dalverex.h2.model.targetrange.SettingTargetRange;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.annotations.SerializedName;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserSetting implements Serializable {
    /**
     * Explicit serialization version; Java serialization rejects stored instances whose class
     * declares a different value.
     */
    private static final long serialVersionUID = 1L;

    // 血糖单位
    public static final String mgPerdL = "mg/dL";
    public static final String mMolPerL = "mmol/L";

    // 体重单位
    public static final String KG = "kg";
    public static final String LB = "lb";
    /**
     * Pounds per kilogram: multiply kg by this to get lb, or divide lb by it to get kg; for
     * example 70 kg × 2.20462262 ≈ 154.32 lb.
     */
    public static final double KG_LB_CONVERSION_RATE = 2.20462262;

    // 饭前默认血糖范围(单位 mg/dL)
    public static final double BEFORE_LOW = 80;
    public static final double BEFORE_HIGH = 130;
    public static final double BEFORE_LOW_MOL = 4.5;
    public static final double BEFORE_HIGH_MOL = 7;

    // 饭后默认血糖范围(单位 mg/dL)
    public static final double AFTER_LOW = 80;
    public static final double AFTER_HIGH = 180;
    public static final double AFTER_LOW_MOL = 4.5;
    public static final double AFTER_HIGH_MOL = 10;

    // 睡前默认血糖范围(单位 mg/dL)
    public static final double BEDTIME_LOW = 110;
    public static final double BEDTIME_HIGH = 150;
    public static final double BEDTIME_LOW_MOL = 6;
    public static final double BEDTIME_HIGH_MOL = 8.5;

    // 默认饭前目标血糖低值
    @SerializedName(value = "before_meal_from")
    public double beforeLow = 0.0d;

    // 默认饭前目标血糖高值
    @SerializedName(value = "before_meal_to")
    public double beforeHigh = 0.0d;

    // 默认饭后目标血糖低值
    @SerializedName(value = "after_meal_from")
    public double afterLow = 0.0d;

    // 默认饭后目标血糖高值
    @SerializedName(value = "after_meal_to")
    public double afterHigh = 0.0d;

    // 默认睡前目标血糖低值
    @SerializedName(value = "bedtime_from")
    public double bedtimeLow = 0.0d;

    // 默认睡前目标血糖高值
    @SerializedName(value = "bedtime_to")
    public double bedtimeHigh = 0.0d;

    // 用户血糖仪品牌
    @SerializedName(value = "meter_brand")
    public String meterBrand;

    // 用户血糖仪型号
    @SerializedName(value = "meter_model")
    public String meterModel;

    /**
     * Name shown for the meter; unlike brand, model and number it plays no part in
     * isEmptyUsermeter.
     */
    @SerializedName(value = "meter_displayName")
    public String meterDisplayName;

    // 是否自动备份
    @SerializedName(value = "auto_sync")
    public boolean autoBackup = true;

    /**
     * Filled from created_at and updated_at; nothing in this class sets these timestamps on its
     * own.
     */
    @SerializedName(value = "created_at")
    public Date createAt;

    @SerializedName(value = "updated_at")
    public Date updatedAt;

    /**
     * Read from the refer_number key; a value of 0 is one of the three conditions isEmptyUsermeter
     * needs to report no meter.
     */
    @SerializedName(value = "refer_number")
    public int meterNumber;

    /**
     * Starts as a fresh DailyRoutine, so an instance made by the constructor has a routine before
     * any JSON value replaces it.
     */
    @SerializedName(value = "routine")
    public DailyRoutine routine = new DailyRoutine();

    @SerializedName(value = "clinic_name")
    public String clinicName;

    @SerializedName(value = "sync_method")
    public String syncMethod;

    // User Setting's Unit Type
    private String unitType = null;

    /**
     * The constructor fills a default, and setUnitType with convert true runs the glucose part's
     * conversion on this object.
     */
    @SerializedName(value = "target_range")
    private SettingTargetRange targetRange;

    /**
     * Left null unless set or deserialized; getWeightUnit then substitutes
     * H2Utils.getDefaultWeightUnit().
     */
    @SerializedName(value = "weight_unit")
    private String weightUnit;

    /**
     * Field initializers run before this body and targetRange has none, so this check always
     * passes here and every constructed instance gets default ranges. Because unitType is still
     * null at this point, getUnitType() consults the diary repository and the locale, so
     * construction depends on both being available.
     */
    public UserSetting() {
        if (targetRange == null) {
            targetRange = new SettingTargetRange();

            // BloodGlucose
            BloodGlucoseTargetRange bloodGlucoseTargetRange = new BloodGlucoseTargetRange(getUnitType());
            // Glucose defaults are created for whatever unit getUnitType() resolves at
            // construction time, such as the latest diary's unit or the locale default.
            targetRange.setBloodGlucoseTargetRange(bloodGlucoseTargetRange);

            // BloodPressure
            BloodPressureTargetRange bloodPressureTargetRange = new BloodPressureTargetRange();
            targetRange.setBloodPressureTargetRange(bloodPressureTargetRange);

            // Weight
            WeightTargetRange weightTargetRange = new WeightTargetRange();
            targetRange.setWeightTargetRange(weightTargetRange);
        }
    }

    /**
     * Null or empty input is stored as is and skips conversion, so later getUnitType() calls fall
     * back to the diary or the locale again.
     */
    public void setUnitType(String unitType, boolean convert) {
        if (unitType == null || unitType.isEmpty()) {
            this.unitType = unitType;
            return;
        }

        // origin must be read before the field is overwritten below; otherwise the conversion
        // would run from the new unit to itself.
        String origin = getUnitType();

        // no unit stored yet: fall back to the unit of the first glucose diary
        if (origin == null || origin.isEmpty()) {
            // Reached only when getUnitType() gave null or empty, meaning the stored unit and the
            // diary/locale fallback both yielded nothing; with no glucose diaries, origin stays
            // null or empty.
            List<Diary> glucoseDiaries = H2Utils.getGlucoseDiaries();
            if (glucoseDiaries.size() > 0) {
                origin = glucoseDiaries.get(0).unit;
            }
        }

        // With convert false only the unit label changes, and the range values keep their old
        // numbers.
        if (convert) {
            // Convert targetRange unit
            targetRange.getBloodGlucoseTargetRange().convertTargetRangeValue(origin, unitType);
        }

        this.unitType = unitType;
    }

    /**
     * The stored unitType when one is set; otherwise the unit of the latest valid glucose diary,
     * falling back to the locale's default unit.
     */
    public String getUnitType() {
        if (unitType != null && !unitType.isEmpty()) {
            return unitType;
        }
        // Queried on every call while no unit is stored, so repeated calls can return different
        // units as the diaries change.
        Diary latest = DiaryRepository.getInstance().findLatestValid(DiaryMeasure.GlucoseValue);
        return latest != null ? latest.unit : AppPreferences.getDefaultUnitOfLocale();
    }

    public void setUnitType(String unitType) {
        // The single-argument form always converts the target range.
        setUnitType(unitType, true);
    }

    /**
     * True only when brand and model are both null or empty and meterNumber is 0; for example
     * brand "", model null and number 3 gives false. Display name and clinic are not checked.
     */
    public boolean isEmptyUsermeter() {
        return ((meterBrand == null || meterBrand.isEmpty()) && (meterModel == null || meterModel.isEmpty()) && meterNumber == 0);
    }

    public String getMeterBrand() {
        return meterBrand;
    }

    public void setMeterBrand(String meterBrand) {
        this.meterBrand = meterBrand;
    }

    public String getMeterModel() {
        return meterModel;
    }

    public void setMeterModel(String meterModel) {
        this.meterModel = meterModel;
    }

    public String getMeterDisplayName() {
        return meterDisplayName;
    }

    public void setMeterDisplayName(String meterDisplayName) {
        this.meterDisplayName = meterDisplayName;
    }

    public int getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(int meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getSyncMethod() {
        return syncMethod;
    }

    public void setSyncMethod(String syncMethod) {
        this.syncMethod = syncMethod;
    }

    public SettingTargetRange getTargetRange() {
        return targetRange;
    }

    public void setTargetRange(SettingTargetRange targetRange) {
        this.targetRange = targetRange;
    }

    public String getWeightUnit() {
        // Only null triggers the default; an empty string stored through setWeightUnit is returned
        // unchanged.
        return weightUnit == null ? H2Utils.getDefaultWeightUnit() : weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean getIsAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(boolean isAutoBackup) {
        this.autoBackup = isAutoBackup;
    }

    /**
     * Returns the live instance, so changes made through it alter this setting; there is no
     * setter.
     */
    public DailyRoutine getRoutine() {
        return routine;
    }

    /**
     * Prints unitType and weightUnit as stored, possibly null, not the fallbacks their getters
     * would return.
     */
    public String logString() {
        return "UserSetting{" +
                "meterBrand='" + meterBrand + '\'' +
                ", meterModel='" + meterModel + '\'' +
                ", meterDisplayName='" + meterDisplayName + '\'' +
                ", beforeLow=" + beforeLow +
                ", beforeHigh=" + beforeHigh +
                ", afterLow=" + afterLow +
                ", afterHigh=" + afterHigh +
                ", bedtimeLow=" + bedtimeLow +
                ", bedtimeHigh=" + bedtimeHigh +
                ", autoBackup=" + autoBackup +
                ", createAt=" + createAt +
                ", updatedAt=" + updatedAt +
                ", meterNumber=" + meterNumber +
                ", routine=" + routine +
                ", clinicName='" + clinicName + '\'' +
                ", syncMethod='" + syncMethod + '\'' +
                ", unitType='" + unitType + '\'' +
                ", targetRange=" + targetRange +
                ", weightUnit='" + weightUnit + '\'' +
                '}';
    }
}
