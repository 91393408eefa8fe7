/*
 * Aggregate that bundles the user's profile, meters, A1c records, measurement plan, partners,
 * medicine preferences, settings, custom diary tags and a fetch time, each under its own JSON key.
 * Every part except the app version has a getter and a setter, so callers can read or replace
 * pieces after parsing. The app version arrives nested in an object keyed by platform, and
 * getAppVersion unwraps only its "android" entry.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.db.A1c;
import com.h2.model.db.UserMeter;

import java.util.ArrayList;
import java.util.Date;

public class Launch {

    /**
     * Any of these fields can be null if its key is absent from the JSON.
     */
    @Expose
    private Profile profile;

    @Expose
    @SerializedName("user_meters")
    private ArrayList<UserMeter> userMeterList;

    @Expose
    @SerializedName("fetch_time")
    private Date fetchTime;

    @Expose
    @SerializedName("a1cs")
    private ArrayList<A1c> a1cList;

    @Expose
    @SerializedName("measurement_plan")
    private MeasurementPlan measurementPlan;

    @Expose
    private Partners partners;

    @Expose
    @SerializedName("medicine_preferences")
    private MedicinePreference medicinePreference;

    @Expose
    @SerializedName("settings")
    private UserConfig userConfig;

    @Expose
    @SerializedName("custom_diary_tags")
    private ArrayList<CustomDiaryItem> customDiaryList;

    /**
     * Wrapper object under "app_version"; only its "android" key is read, into H2ClientVersion.
     */
    @Expose
    @SerializedName("app_version")
    private H2ClientVersion appVersion;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public ArrayList<UserMeter> getUserMeterList() {
        return userMeterList;
    }

    public void setUserMeterList(ArrayList<UserMeter> userMeterList) {
        this.userMeterList = userMeterList;
    }

    public Date getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(Date fetchTime) {
        this.fetchTime = fetchTime;
    }

    public ArrayList<A1c> getA1cList() {
        return a1cList;
    }

    public void setA1cList(ArrayList<A1c> a1cList) {
        this.a1cList = a1cList;
    }

    public MeasurementPlan getMeasurementPlan() {
        return measurementPlan;
    }

    public void setMeasurementPlan(MeasurementPlan measurementPlan) {
        this.measurementPlan = measurementPlan;
    }

    public Partners getPartners() {
        return partners;
    }

    public void setPartners(Partners partners) {
        this.partners = partners;
    }

    public MedicinePreference getMedicinePreference() {
        return medicinePreference;
    }

    public void setMedicinePreference(MedicinePreference medicinePreference) {
        this.medicinePreference = medicinePreference;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public ArrayList<CustomDiaryItem> getCustomDiaryList() {
        return customDiaryList;
    }

    public void setCustomDiaryList(ArrayList<CustomDiaryItem> customDiaryList) {
        this.customDiaryList = customDiaryList;
    }

    /**
     * Null both when "app_version" was missing and when it had no "android" entry.
     */
    public AppVersion getAppVersion() {
        return appVersion == null ? null : appVersion.getVersion();
    }

    /**
     * Matches the app_version JSON object, holding the Android entry under key "android".
     */
    class H2ClientVersion {

        @Expose
        @SerializedName("android")
        private AppVersion version;

        private H2ClientVersion() {}

        public AppVersion getVersion() {
            return version;
        }

        public void setVersion(AppVersion version) {
            this.version = version;
        }
    }
}
