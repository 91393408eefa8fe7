/*
 * Gson model of a peer member reply. The top-level fields hold the profile, three setting groups,
 * counts and a health summary, and the nested types describe those parts. Only the profile and the
 * setting groups have setters, and the groups go back together through getSettings. The summary
 * fields feed the About-me cards, which sort the exercise and measurement lists in place through
 * the getters. Java serialization of a PeerInfo succeeds only if User and DietAttachment are
 * Serializable too.
 */
package com.h2.model.api;

import com.dalverex.h2.model.User;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member of the peer community: the public profile, what the member shares and is told about,
 * whom the member wants recommended, and the guest book's size.
 */
public class PeerInfo implements Serializable {

    /** What other members may do with the profile. */
    public static class Privacy implements Serializable {
        /**
         * Each flag maps to the snake_case key named beside it; a key absent from the JSON leaves
         * the flag false.
         */
        @Expose
        @SerializedName("add_partner_enabled")
        private boolean addPartnerEnabled;
        @Expose
        @SerializedName("comment_enabled")
        private boolean commentEnabled;
        @Expose
        @SerializedName("share_link_enabled")
        private boolean shareLinkEnabled;

        /**
         * Changes made through these setters travel with the next getSettings result.
         */
        public boolean isAddPartnerEnabled() {
            return addPartnerEnabled;
        }

        public void setAddPartnerEnabled(boolean addPartnerEnabled) {
            this.addPartnerEnabled = addPartnerEnabled;
        }

        public boolean isCommentEnabled() {
            return commentEnabled;
        }

        public void setCommentEnabled(boolean commentEnabled) {
            this.commentEnabled = commentEnabled;
        }

        public boolean isShareLinkEnabled() {
            return shareLinkEnabled;
        }

        public void setShareLinkEnabled(boolean shareLinkEnabled) {
            this.shareLinkEnabled = shareLinkEnabled;
        }
    }

    /** Which peer events the member is notified of. */
    public static class Notification implements Serializable {
        /**
         * Five independent switches, one per event kind, each false when its key is missing.
         */
        @Expose
        @SerializedName("new_follower")
        private boolean newFollower;
        @Expose
        @SerializedName("new_recommendations")
        private boolean newRecommendations;
        @Expose
        @SerializedName("received_comment")
        private boolean receivedComment;
        @Expose
        @SerializedName("received_reply")
        private boolean receivedReply;
        @Expose
        @SerializedName("status_update")
        private boolean statusUpdate;

        public boolean isNewFollower() {
            return newFollower;
        }

        public void setNewFollower(boolean newFollower) {
            this.newFollower = newFollower;
        }

        public boolean isNewRecommendations() {
            return newRecommendations;
        }

        public void setNewRecommendations(boolean newRecommendations) {
            this.newRecommendations = newRecommendations;
        }

        public boolean isReceivedComment() {
            return receivedComment;
        }

        public void setReceivedComment(boolean receivedComment) {
            this.receivedComment = receivedComment;
        }

        public boolean isReceivedReply() {
            return receivedReply;
        }

        public void setReceivedReply(boolean receivedReply) {
            this.receivedReply = receivedReply;
        }

        public boolean isStatusUpdate() {
            return statusUpdate;
        }

        public void setStatusUpdate(boolean statusUpdate) {
            this.statusUpdate = statusUpdate;
        }
    }

    /** The kinds of members to recommend: the profile values chosen for each field. */
    public static class RecommendationPref implements Serializable {
        /**
         * The lists start empty, so a missing key yields an empty list rather than null. A setter
         * can still store null, which logString prints as "null".
         */
        @Expose
        @SerializedName("age")
        private List<String> ageList = new ArrayList<String>();
        @Expose
        @SerializedName("diabetes_type")
        private List<String> diabetesTypeList = new ArrayList<String>();
        @Expose
        @SerializedName("diabetes_duration")
        private List<String> durationList = new ArrayList<String>();
        @Expose
        @SerializedName("diabetes_medication")
        private List<String> medicationList = new ArrayList<String>();

        public List<String> getAgeList() {
            return ageList;
        }

        public void setAgeList(List<String> ageList) {
            this.ageList = ageList;
        }

        public List<String> getDiabetesTypeList() {
            return diabetesTypeList;
        }

        public void setDiabetesTypeList(List<String> diabetesTypeList) {
            this.diabetesTypeList = diabetesTypeList;
        }

        public List<String> getDurationList() {
            return durationList;
        }

        public void setDurationList(List<String> durationList) {
            this.durationList = durationList;
        }

        public List<String> getMedicationList() {
            return medicationList;
        }

        public void setMedicationList(List<String> medicationList) {
            this.medicationList = medicationList;
        }

        /**
         * Builds one line from each List's toString, such as "age=[a, b], diabetesType=[],
         * duration=[], medication=[]".
         */
        public String logString() {
            return "age=" + ageList + ", diabetesType=" + diabetesTypeList + ", duration=" + durationList
                    + ", medication=" + medicationList;
        }
    }

    /** Average carbohydrates or calories eaten per meal. */
    public static class AverageMealValue implements Serializable {
        /**
         * Whole numbers, one per meal; the diet analysis card receives two of these objects, one
         * for carbohydrates and one for calories.
         */
        @Expose
        @SerializedName("breakfast")
        private int breakfast;
        @Expose
        @SerializedName("lunch")
        private int lunch;
        @Expose
        @SerializedName("dinner")
        private int dinner;
        @Expose
        @SerializedName("snacks")
        private int snacks;

        /**
         * Takes the four values in meal order; there are no setters, so they stay as given.
         */
        public AverageMealValue(int breakfast, int lunch, int dinner, int snacks) {
            this.breakfast = breakfast;
            this.lunch = lunch;
            this.dinner = dinner;
            this.snacks = snacks;
        }

        public int getBreakfast() {
            return breakfast;
        }

        public int getLunch() {
            return lunch;
        }

        public int getDinner() {
            return dinner;
        }

        public int getSnacks() {
            return snacks;
        }
    }

    /** An exercise the member did: how often, and for how many minutes on average. */
    public static class ExerciseFrequency implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * The JSON key "id" lands in iconId.
         */
        @Expose
        @SerializedName("id")
        private int iconId;
        @Expose
        @SerializedName("average")
        private int average;
        /**
         * PeerAboutMeFragment orders these with PeerExerciseFrequencyComparator before showing
         * them.
         */
        @Expose
        @SerializedName("times")
        private int times;

        public String getName() {
            return name;
        }

        public int getIconId() {
            return iconId;
        }

        public int getAverage() {
            return average;
        }

        public int getTimes() {
            return times;
        }
    }

    /** The time of day a measurement was taken at. */
    public enum MeasurementPeriod {
        @SerializedName("wakeup")
        WAKE_UP(R.string.diary_wakeup),
        @SerializedName("before_breakfast")
        BEFORE_BREAKFAST(R.string.diary_before_breakfast),
        @SerializedName("after_breakfast")
        AFTER_BREAKFAST(R.string.diary_after_breakfast),
        @SerializedName("before_lunch")
        BEFORE_LUNCH(R.string.diary_before_lunch),
        @SerializedName("after_lunch")
        AFTER_LUNCH(R.string.diary_after_lunch),
        @SerializedName("before_dinner")
        BEFORE_DINNER(R.string.diary_before_dinner),
        @SerializedName("after_dinner")
        AFTER_DINNER(R.string.diary_after_dinner),
        @SerializedName("bedtime")
        BEDTIME(R.string.diary_bedtime),
        @SerializedName("midnight")
        MIDNIGHT(R.string.diary_midnight);

        /**
         * String resource id of the period's label, such as R.string.diary_wakeup for WAKE_UP.
         */
        private final int stringResource;

        MeasurementPeriod(int stringResource) {
            this.stringResource = stringResource;
        }

        public int getStringResource() {
            return stringResource;
        }
    }

    /** How often the member measured at one time of day; sorted by time of day. */
    public static class MeasurementFrequency implements Serializable, Comparable<MeasurementFrequency> {
        @Expose
        @SerializedName("period")
        private MeasurementPeriod period;
        @Expose
        @SerializedName("times")
        private int times;

        public MeasurementPeriod getPeriod() {
            return period;
        }

        public int getTimes() {
            return times;
        }

        @Override
        public int compareTo(MeasurementFrequency other) {
            return period.compareTo(other.period);
        }
    }

    /** The medicines the member takes, by name. */
    public static class MedicationFrequency implements Serializable {
        /**
         * These fields have no initializers, so any of the three lists is null when its key is
         * missing, and readers must allow for that.
         */
        @Expose
        @SerializedName("insulins")
        private ArrayList<String> insulinList;
        @Expose
        @SerializedName("oral_medicines")
        private ArrayList<String> oralList;
        @Expose
        @SerializedName("custom_medicines")
        private ArrayList<String> customList;

        public ArrayList<String> getInsulinList() {
            return insulinList;
        }

        public ArrayList<String> getOralList() {
            return oralList;
        }

        public ArrayList<String> getCustomList() {
            return customList;
        }
    }

    /**
     * The member id that AccountManager.matchesPeerIdentify checks in updateCardVisibility to tell
     * the user's own profile from another member's.
     */
    @Expose
    @SerializedName("identify")
    private String identify;
    /**
     * The public profile as a User; its experience fills the experience card.
     */
    @Expose
    @SerializedName("profile")
    private User profile;
    @Expose
    @SerializedName("privacy")
    private Privacy privacy;
    @Expose
    @SerializedName("notification")
    private Notification notification;
    @Expose
    @SerializedName("preference")
    private RecommendationPref recommendationPref;
    @Expose
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * May be null; PeerAboutMeFragment copies it before sorting.
     */
    @Expose
    @SerializedName("diet_attachments")
    private List<DietAttachment> dietAttachmentList;
    @Expose
    @SerializedName("follower_count")
    private int followerCount;
    @Expose
    @SerializedName("is_following")
    private boolean following;
    /**
     * A float read together with its unit string; without the key it stays 0.
     */
    @Expose
    @SerializedName("a1c")
    private float a1c;
    @Expose
    @SerializedName("a1c_unit")
    private String a1cUnit;
    /**
     * The trend values carry no unit of their own; GlucoseUnit.parseUnit reads bgTrendUnit when
     * the chart card is filled.
     */
    @Expose
    @SerializedName("bg_trend")
    private List<Float> bgTrend;
    @Expose
    @SerializedName("bg_trend_unit")
    private String bgTrendUnit;
    /**
     * Both averages are null when their key is missing and go to the diet analysis card as they
     * are.
     */
    @Expose
    @SerializedName("average_carbohydrate")
    private AverageMealValue averageCarbohydrate;
    @Expose
    @SerializedName("average_calorie")
    private AverageMealValue averageCalorie;
    /**
     * The getters return these lists themselves, so a caller's sort changes the order stored here.
     */
    @Expose
    @SerializedName("exercise_frequency")
    private ArrayList<ExerciseFrequency> exerciseFrequencyList;
    @Expose
    @SerializedName("measurement_frequency")
    private ArrayList<MeasurementFrequency> measurementFrequencyList;
    /**
     * Goes straight to the medication card, null included.
     */
    @Expose
    @SerializedName("medication_frequency")
    private MedicationFrequency medicationFrequency;

    /**
     * There is no setter for identify, the counts or the summary fields; after parsing, only
     * profile and the three setting groups can be replaced.
     */
    public String getIdentify() {
        return identify;
    }

    public User getProfile() {
        return profile;
    }

    public void setProfile(User profile) {
        this.profile = profile;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public RecommendationPref getRecommendationPref() {
        return recommendationPref;
    }

    public void setRecommendationPref(RecommendationPref recommendationPref) {
        this.recommendationPref = recommendationPref;
    }

    /** The three setting groups, as they are posted back. */
    public PeerSettings getSettings() {
        return new PeerSettings(privacy, notification, recommendationPref);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<DietAttachment> getDietAttachmentList() {
        return dietAttachmentList;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public float getA1c() {
        return a1c;
    }

    public String getA1cUnit() {
        return a1cUnit;
    }

    public List<Float> getBgTrend() {
        return bgTrend;
    }

    public String getBgTrendUnit() {
        return bgTrendUnit;
    }

    public AverageMealValue getAverageCarbohydrate() {
        return averageCarbohydrate;
    }

    public AverageMealValue getAverageCalorie() {
        return averageCalorie;
    }

    public ArrayList<ExerciseFrequency> getExerciseFrequencyList() {
        return exerciseFrequencyList;
    }

    public ArrayList<MeasurementFrequency> getMeasurementFrequencyList() {
        return measurementFrequencyList;
    }

    public MedicationFrequency getMedicationFrequency() {
        return medicationFrequency;
    }
}
