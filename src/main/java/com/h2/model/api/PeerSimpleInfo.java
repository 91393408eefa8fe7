/*
 * Summarises a peer for listing: the nested profile, the A1c value and unit, the average blood
 * glucose and the most recent status, all filled by Gson. Getters flatten the nested objects and
 * fall back to a default when one is absent, so callers need no null check on profile or
 * averageBloodGlucose. isUserExperienceUpdated classifies the recent status by its type string,
 * and logString prints every field for logs.
 */
package com.h2.model.api;

import android.text.TextUtils;

import com.dalverex.h2.model.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.UserEnumeration$Gender;

public class PeerSimpleInfo {
    /**
     * Values of the recent status type; TYPE_A1C and TYPE_AVG_BG hold the same strings as
     * PeerAlert's two decline types.
     */
    public static final String TYPE_NEW_COMMENT = "new_comment";
    public static final String TYPE_EXP_FOOD = "experience_food_updated";
    public static final String TYPE_EXP_MEDICATION = "experience_medication_updated";
    public static final String TYPE_EXP_SPORT = "experience_sport_updated";
    public static final String TYPE_EXP_STORY = "experience_story_updated";
    public static final String TYPE_A1C = "a1c_decline";
    public static final String TYPE_AVG_BG = "average_bg_decline";

    /**
     * Values of the average glucose state; NORMAL is also the fallback when no average is present.
     */
    public static final String NORMAL = "normal";
    public static final String HYPER = "hyper";
    public static final String HYPO = "hypo";

    @Expose
    @SerializedName("profile")
    private PeerSimpleInfo$SimpleProfile profile;

    @Expose
    @SerializedName("a1c_unit")
    private String a1cUnit;

    @Expose
    private String identify;

    @Expose
    private float a1c;

    @Expose
    @SerializedName("average_bg")
    private PeerSimpleInfo$AverageBloodGlucose averageBloodGlucose;

    @Expose
    @SerializedName("recent_status")
    private PeerSimpleInfo$Status recentStatus;

    /**
     * Each profile getter returns null, or 0 for age, when the JSON carried no profile.
     */
    public String getPicture() {
        return profile == null ? null : profile.getPicture();
    }

    public int getAge() {
        return profile == null ? 0 : profile.getAge();
    }

    public String getNickname() {
        return profile == null ? null : profile.getNickname();
    }

    public User.DiabetesType getDiabetesType() {
        return profile == null ? null : profile.getDiabetesType();
    }

    @UserEnumeration$Gender
    public String getGender() {
        return profile == null ? null : profile.getGender();
    }

    public String getA1cUnit() {
        return a1cUnit;
    }

    public String getIdentify() {
        return identify;
    }

    public float getA1c() {
        return a1c;
    }

    /**
     * Reports NORMAL when averageBloodGlucose is absent, but a present object with no state
     * returns null.
     */
    @PeerSimpleInfo$BloodGlucoseState
    public String getAverageBGState() {
        return averageBloodGlucose == null ? NORMAL : averageBloodGlucose.getState();
    }

    /**
     * An absent average gives 0 here and "" from getAverageBGUnit.
     */
    public double getAverageBGValue() {
        return averageBloodGlucose == null ? 0 : averageBloodGlucose.getValue();
    }

    public String getAverageBGUnit() {
        return averageBloodGlucose == null ? "" : averageBloodGlucose.getUnit();
    }

    public PeerSimpleInfo$Status getRecentStatus() {
        return recentStatus;
    }

    /**
     * Matches the status type, ignoring case, against the four experience types and
     * TYPE_NEW_COMMENT, so "Experience_Food_Updated" counts. A null status, an empty type,
     * TYPE_A1C or TYPE_AVG_BG gives false.
     */
    public boolean isUserExperienceUpdated() {
        return recentStatus != null
                && !TextUtils.isEmpty(recentStatus.getType())
                && (recentStatus.getType().equalsIgnoreCase(TYPE_EXP_FOOD)
                || recentStatus.getType().equalsIgnoreCase(TYPE_EXP_MEDICATION)
                || recentStatus.getType().equalsIgnoreCase(TYPE_EXP_SPORT)
                || recentStatus.getType().equalsIgnoreCase(TYPE_EXP_STORY)
                || recentStatus.getType().equalsIgnoreCase(TYPE_NEW_COMMENT));
    }

    /**
     * recentStatus is concatenated directly; Status declares no toString, so it prints as its
     * class name and hash, or as "null".
     */
    public String logString() {
        return "PeerSimpleInfo{"
                + "profile=" + (profile == null ? "" : profile.logString())
                + ", a1c_unit='" + a1cUnit + '\''
                + ", identify='" + identify + '\''
                + ", a1c=" + a1c
                + ", averageBloodGlucose=" + (averageBloodGlucose == null ? "" : averageBloodGlucose.logString())
                + ", recentStatus=" + recentStatus
                + '}';
    }
}
