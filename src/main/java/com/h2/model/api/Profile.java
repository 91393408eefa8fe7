/*
 * Holds one user's profile as read from JSON by Gson, each field mapped to its key through
 * @SerializedName or, where none is given, through the field name itself. Most fields can only be
 * read after parsing; only the onboarding flag, the upload flag and the reason list have setters.
 * The nested Experience object carries four free-text strings and can report whether any of them
 * is filled. Both classes offer a logString that renders every field into one line.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Profile {
    /**
     * Numeric fields such as this one stay at 0 when the JSON lacks their key, since Gson leaves
     * absent primitives at their Java default.
     */
    @Expose
    private long id;

    public long getId() {
        return this.id;
    }

    @Expose
    private long tzoffset;

    public long getTzoffset() {
        return this.tzoffset;
    }

    @Expose
    private String lang;

    public String getLang() {
        return this.lang;
    }

    @Expose
    private String locale;

    public String getLocale() {
        return this.locale;
    }

    /**
     * The JSON key "unit_of_locale" differs from the field name, so renaming the field is harmless
     * but changing the annotation value breaks the mapping.
     */
    @Expose
    @SerializedName(value = "unit_of_locale")
    private String localeUnit;

    public String getLocaleUnit() {
        return this.localeUnit;
    }

    @Expose
    private String email;

    public String getEmail() {
        return this.email;
    }

    @Expose
    @SerializedName(value = "phone_number")
    private String phoneNumber;

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Expose
    @SerializedName(value = "qrcode_identify")
    private String qrCodeIdentify;

    public String getQrCodeIdentify() {
        return this.qrCodeIdentify;
    }

    @Expose
    private String picture;

    public String getPicture() {
        return this.picture;
    }

    @Expose
    @SerializedName(value = "first_name")
    private String firstName;

    public String getFirstName() {
        return this.firstName;
    }

    @Expose
    @SerializedName(value = "last_name")
    private String lastName;

    public String getLastName() {
        return this.lastName;
    }

    @Expose
    private String nickname;

    public String getNickname() {
        return this.nickname;
    }

    @Expose
    private String gender;

    public String getGender() {
        return this.gender;
    }

    @Expose
    private int age;

    public int getAge() {
        return this.age;
    }

    @Expose
    @SerializedName(value = "diabetes_type")
    private String diabetesType;

    public String getDiabetesType() {
        return this.diabetesType;
    }

    @Expose
    @SerializedName(value = "diabetes_duration")
    private String diabetesDuration;

    public String getDiabetesDuration() {
        return this.diabetesDuration;
    }

    @Expose
    private float height;

    public float getHeight() {
        return this.height;
    }

    @Expose
    @SerializedName(value = "height_unit")
    private String heightUnit;

    public String getHeightUnit() {
        return this.heightUnit;
    }

    @Expose
    private float weight;

    public float getWeight() {
        return this.weight;
    }

    @Expose
    @SerializedName(value = "weight_unit")
    private String weightUnit;

    public String getWeightUnit() {
        return this.weightUnit;
    }

    /**
     * Read from the plural key "experiences" as a single object, not a list; it is null when the
     * key is absent, which logString checks before calling into it.
     */
    @Expose
    @SerializedName(value = "experiences")
    private Experience experience;

    public Experience getExperience() {
        return this.experience;
    }

    /**
     * Starts false and keeps that value when the JSON omits the key, because Gson builds this
     * class through its implicit no-argument constructor and so runs the initializer first.
     */
    @Expose
    @SerializedName(value = "is_onboard")
    private boolean isOnBoard = false;

    public boolean isOnBoard() {
        return this.isOnBoard;
    }

    public void setOnBoard(boolean isOnBoard) {
        this.isOnBoard = isOnBoard;
    }

    @Expose
    @SerializedName(value = "is_peer_enabled")
    private boolean isPeerEnabled = false;

    public boolean isPeerEnabled() {
        return this.isPeerEnabled;
    }

    @Expose
    @SerializedName(value = "created_at")
    private Date createdAt;

    public Date getCreatedAt() {
        return this.createdAt;
    }

    @SerializedName(value = "reason_to_use")
    private List<String> reasonToUseList;

    private boolean isUploaded = true;

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public List<String> getReasonToUseList() {
        return reasonToUseList;
    }

    public void setReasonToUseList(List<String> reasonToUseList) {
        this.reasonToUseList = reasonToUseList;
    }

    /**
     * Builds one line from every field in declaration order, with strings in single quotes, so a
     * null string prints as 'null'. Experience goes through its own logString, or the word null
     * when absent. The reason list is printed with Arrays.deepToString when
     * CollectionUtils.isNotEmpty accepts it, otherwise as the literal []; a list of "a" and "b"
     * gives [a, b].
     */
    public String logString() {
        return "Profile{" +
                "id=" + id +
                ", tzoffset=" + tzoffset +
                ", lang='" + lang + '\'' +
                ", locale='" + locale + '\'' +
                ", localeUnit='" + localeUnit + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", qrCodeIdentify='" + qrCodeIdentify + '\'' +
                ", picture='" + picture + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", diabetesType='" + diabetesType + '\'' +
                ", diabetesDuration='" + diabetesDuration + '\'' +
                ", height=" + height +
                ", heightUnit='" + heightUnit + '\'' +
                ", weight=" + weight +
                ", weightUnit='" + weightUnit + '\'' +
                ", experience=" + (experience == null ? null : experience.logString()) +
                ", isOnBoard=" + isOnBoard +
                ", isPeerEnabled=" + isPeerEnabled +
                ", createdAt=" + createdAt +
                ", reasonToUseList=" + (CollectionUtils.isNotEmpty(reasonToUseList) ? Arrays.deepToString(reasonToUseList.toArray()) : "[]") +
                '}';
    }

    /**
     * Non-static inner class, so code outside Profile must create one through an existing
     * instance, as in profile.new Experience().
     */
    public class Experience implements Serializable {

        @Expose
        private String story;

        public String getStory() {
            return this.story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        @Expose
        private String food;

        public String getFood() {
            return this.food;
        }

        public void setFood(String food) {
            this.food = food;
        }

        @Expose
        private String sport;

        public String getSport() {
            return this.sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        @Expose
        private String medication;

        public String getMedication() {
            return this.medication;
        }

        public void setMedication(String medication) {
            this.medication = medication;
        }

        /**
         * True when at least one of the four strings has text; TextUtils.isEmpty counts both null
         * and "" as empty, so story null, food "", sport "walk" and medication null gives true,
         * while all null or empty gives false.
         */
        public boolean hasExperienceData() {
            return !TextUtils.isEmpty(this.story) ||
                    !TextUtils.isEmpty(this.food) ||
                    !TextUtils.isEmpty(this.sport) ||
                    !TextUtils.isEmpty(this.medication);
        }

        public String logString() {
            return "Experience{" +
                    "story='" + story + '\'' +
                    ", food='" + food + '\'' +
                    ", sport='" + sport + '\'' +
                    ", medication='" + medication + '\'' +
                    '}';
        }
    }
}
