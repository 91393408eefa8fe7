/*
 * Holds one day's diet record read from JSON: a date string and a list of meal periods, each with
 * photos, before-meal and after-meal blood glucose readings and a status. Period turns its raw
 * values into display pieces: a string resource for the meal name, a signed glucose change, a
 * before-to-after range and a color resource for the status. The logString methods nest, so the
 * attachment's text embeds each period's text, which embeds each image's text.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Class for storing Diet Data
 */
public class DietAttachment implements Serializable {

    @Expose
    private String date;

    /**
     * Filled from the JSON key "periods"; a null or empty list just leaves the logged list blank.
     */
    @Expose
    @SerializedName("periods")
    private ArrayList<Period> periodList;

    public String getDate() {
        return date;
    }

    public ArrayList<Period> getPeriodList() {
        return periodList;
    }

    public String logString() {
        StringBuilder s = new StringBuilder();
        if (CollectionUtils.isNotEmpty(periodList)) {
            for (Period period : periodList) {
                // Every entry gets a trailing comma, the last one included, e.g. two periods give
                // "Period{...},Period{...},".
                s.append(period.logString()).append(",");
            }
        }

        return "DietAttachment{" +
                "date='" + date + '\'' +
                ", periodList=" + s.toString() +
                '}';
    }

    public static class Period implements Serializable {

        /**
         * Meal names matched against the lowercased period field in getLocalizedPeriod.
         */
        public static final String NONE = "";
        public static final String BREAKFAST = "breakfast";
        public static final String LUNCH = "lunch";
        public static final String DINNER = "dinner";
        public static final String SNACKS = "snacks";

        /**
         * Status values matched exactly, case-sensitive, in getStatusColor.
         */
        public static final String NORMAL = "normal";
        public static final String HYPER = "hyper";
        public static final String HYPO = "hypo";

        @Expose
        @PeriodName
        private String period; // breakfast, lunch, dinner, snacks

        @Expose
        @SerializedName("images")
        private ArrayList<Image> imageList;

        /**
         * A reading of 0 is read as "not recorded" by the display methods below.
         */
        @Expose
        @SerializedName("before_meal")
        private double beforeMeal;

        @Expose
        @SerializedName("after_meal")
        private double afterMeal;

        @Expose
        @Status
        private String status;

        public String getPeriod() {
            return period;
        }

        public ArrayList<Image> getImageList() {
            return imageList;
        }

        public double getBeforeMeal() {
            return beforeMeal;
        }

        public double getAfterMeal() {
            return afterMeal;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Compares the period in lower case, so "Lunch" matches LUNCH; any other name is logged as
         * an error and falls through to the breakfast string, so one of the four period strings is
         * always returned.
         */
        public int getLocalizedPeriod() {
            int resId = R.string.period_breakfast;
            switch (period.toLowerCase()) {
                default:
                    LogUtils.logError(Period.class.getSimpleName(), "unknown period: "+period);
                    //$FALL-THROUGH$
                case BREAKFAST:
                    resId = R.string.period_breakfast;
                    break;
                case LUNCH:
                    resId = R.string.period_lunch;
                    break;
                case DINNER:
                    resId = R.string.period_dinner;
                    break;
                case SNACKS:
                    resId = R.string.period_snacks;
                    break;
            }

            return resId;
        }

        /**
         * ex: "+2.8"
         */
        public String getDisplayBgAmount() {
            // A difference needs both readings, so if either is 0 the result is null.
            if (beforeMeal == 0 || afterMeal == 0) {
                return null;
            } else if (beforeMeal < afterMeal) {
                return "+"+ NumberUtils.formatFloat((float) (afterMeal - beforeMeal));
            } else {
                return "-"+ NumberUtils.formatFloat((float) (beforeMeal - afterMeal));
            }
        }

        /**
         * ex: "(7.0 → 8.9)"
         */
        public String getDisplayBgProgress() {
            // Null only when both readings are 0; one missing side shows as "?", e.g. before 0,
            // after 8.9 gives "(? → " plus the formatted 8.9 and ")".
            if (beforeMeal == 0 && afterMeal == 0) {
                return null;
            } else {
                return "("
                        + (beforeMeal == 0 ? "?" : NumberUtils.formatFloat((float) beforeMeal))
                        + " → "
                        + (afterMeal == 0 ? "?" : NumberUtils.formatFloat((float) afterMeal))
                        + ")";
            }
        }

        /**
         * A null or unrecognised status keeps the black_25 default.
         */
        public int getStatusColor() {
            int colorId = R.color.black_25;
            if (status != null) {
                switch (status) {
                    case NORMAL:
                        colorId = R.color.seafoam_blue_75;
                        break;
                    case HYPER:
                        colorId = R.color.pumpkin_orange_75;
                        break;
                    case HYPO:
                        colorId = R.color.light_purple_75;
                        break;
                }
            }
            return colorId;
        }

        public String logString() {
            StringBuilder s = new StringBuilder();
            if (CollectionUtils.isNotEmpty(imageList)) {
                for (Image image :
                        imageList) {
                    s.append(image.logString()).append(",");
                }
            }

            return "Period{" +
                    "period='" + period + '\'' +
                    ", imageList=" + s.toString() +
                    ", beforeMeal=" + beforeMeal +
                    ", afterMeal=" + afterMeal +
                    ", status='" + status + '\'' +
                    '}';
        }

        /**
         * Marker annotations placed on the period and status fields; they declare no members.
         */
        public @interface PeriodName {}

        public @interface Status {}
    }

    /**
     * One photo of a period: id, source, full-size url and thumbnail url.
     */
    public class Image implements Serializable {

        @Expose
        private int id;

        @Expose
        private String source;

        @Expose
        private String url;

        @Expose
        private String thumbnail;

        public int getId() {
            return id;
        }

        public String getSource() {
            return source;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String logString() {
            return "Image{" +
                    "id=" + id +
                    ", source='" + source + '\'' +
                    ", url='" + url + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    '}';
        }
    }
}
