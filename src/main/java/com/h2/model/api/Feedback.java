/*
 * Request body for sending feedback: a type string under JSON key "type" and a Values payload
 * under "values". The TYPE_ constants name the feedback kinds and the QUIT_REASON_ constants the
 * reasons a user can pick. Values has one constructor per payload shape, each setting only its own
 * fields and leaving the rest null, or 0 for id.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback {

    public static final String TYPE_PEER_FOOD_PHOTO = "peer_food_photo";
    public static final String TYPE_PEER_QUIT_REASON = "peer_quit_reason";
    public static final String TYPE_PEER_ABUSE_PROFILE = "report_abuse_profile";
    public static final String TYPE_PEER_ABUSE_COMMENT = "report_abuse_comment";

    public static final String QUIT_REASON_NOT_LIKE_RECOMMEND = "not_like_recommendations";
    public static final String QUIT_REASON_NOT_WHAT_I_EXPECTED = "not_what_i_expected";
    public static final String QUIT_REASON_NO_LONGER_NEED_IT = "no_longer_need_it";
    public static final String QUIT_REASON_NOT_GET_MUCH_VALUE = "not_get_much_value";
    public static final String QUIT_REASON_NOT_ENJOY_INTERACTION = "not_enjoy_interaction";
    public static final String QUIT_REASON_WORRIED_ABOUT_PRIVACY = "worried_about_privacy";
    public static final String QUIT_REASON_NONE_OF_THE_ABOVE = "none_of_the_above";

    /**
     * The FeedbackType marker ties feedbackType to the TYPE_ constants; matching it with the right
     * Values shape is left to the caller.
     */
    public Feedback(@FeedbackType String feedbackType, Values values) {
        mFeedbackType = feedbackType;
        this.values = values;
    }

    @Expose
    @SerializedName("type")
    private String mFeedbackType;

    @Expose
    @SerializedName("values")
    private Values values;

    public static class Values {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("identify")
        private String identify;

        @Expose
        @SerializedName("source")
        private String source;

        @Expose
        @SerializedName("reason")
        @QuitReason
        private String reason;

        @Expose
        @SerializedName("feedback")
        private String feedback;

        /**
         * Not reachable from other classes, so callers must use one of the shaped constructors.
         */
        private Values(){}

        /**
         * Shapes offered: id alone, identify alone, id with source, and reason with free-text
         * feedback.
         */
        public Values(int id) {
            this.id = id;
        }

        public Values(String identify) { this.identify = identify; }

        public Values(int id, String source) {
            this.id = id;
            this.source = source;
        }

        /**
         * The QuitReason marker ties reason to the QUIT_REASON_ constants; feedback holds the
         * user's own text.
         */
        public Values(@QuitReason String reason, String feedback){
            this.reason = reason;
            this.feedback = feedback;
        }
    }

    public @interface FeedbackType {}

    public @interface QuitReason {}
}
