/*
 * Holds one contact of the user as parsed by Gson, whose @SerializedName keys map the JSON fields,
 * plus a local id and unread count that carry no @Expose. The type string selects the kind of
 * partner through the Type enum: isTypeEquals compares it with an enum key, and isClinic,
 * getFullName and the clinic checks all branch on that comparison. Equality and hashing use only
 * partnerId and type, so two objects with different local ids, names or counts are equal when
 * those two match.
 */
package com.h2.model.db;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A partner of the user: a friend, a clinic or a coach. partnerId is the server's id, which
 * friends and clinics may share, so a partner is known by id and type together.
 */
public class Partner implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        Friend("friend"),
        Clinic("clinic"),
        Coach("coach");

        /**
         * Lower-case text held in the type field; isTypeEquals compares it case-sensitively.
         */
        private final String key;

        Type(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private Long id;
    @Expose
    @SerializedName("id")
    private Integer partnerId;
    /** A clinic's category ("clinic" or "coach"); friends are given "friend". */
    @Expose
    @SerializedName("category")
    private String type;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("identify")
    private String identify;
    @Expose
    @SerializedName("picture")
    private String pictureUrl;
    @Expose
    @SerializedName("belongs")
    private String belongs;
    @Expose
    @SerializedName("allow_delete")
    private Boolean allowDelete;
    @Expose
    @SerializedName("payment_required")
    private Boolean isPaymentRequired;
    @Expose
    @SerializedName("is_old_user")
    private Boolean isOldUser;
    /**
     * Not part of equals or hashCode, so changing the count never changes a partner's identity in
     * a set or map.
     */
    private Integer unreadCount;

    /** Not a column: the newest message of the conversation, set when the list is built. */
    private transient Message latestMessage;

    /**
     * Leaves every field null; a partner built this way counts as a clinic, because a null type
     * does not equal the friend key.
     */
    public Partner() {
    }

    public Partner(Long id) {
        this.id = id;
    }

    /**
     * Takes the fields in their declared order; latestMessage is not an argument and stays null.
     */
    public Partner(Long id, Integer partnerId, String type, String name, String firstName, String lastName,
                   String nickname, String gender, String email, String identify, String pictureUrl, String belongs,
                   Boolean allowDelete, Boolean isPaymentRequired, Boolean isOldUser, Integer unreadCount) {
        this.id = id;
        this.partnerId = partnerId;
        this.type = type;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.gender = gender;
        this.email = email;
        this.identify = identify;
        this.pictureUrl = pictureUrl;
        this.belongs = belongs;
        this.allowDelete = allowDelete;
        this.isPaymentRequired = isPaymentRequired;
        this.isOldUser = isOldUser;
        this.unreadCount = unreadCount;
    }

    /**
     * The expected key is the receiver of equals, so a null type returns false, while a null
     * expected throws NullPointerException.
     */
    public static boolean isTypeEquals(String type, Type expected) {
        return expected.getKey().equals(type);
    }

    public boolean isTypeEquals(Type expected) {
        return isTypeEquals(type, expected);
    }

    /** Clinics and coaches both count: only a friend is not a clinic. */
    public boolean isClinic() {
        // Any type other than the friend key counts, including null or an unknown string: type
        // null gives isTypeEquals false and so isClinic true.
        return !isTypeEquals(Type.Friend);
    }

    /** The app's own clinic has id 1. */
    public boolean isH2Clinic() {
        // The null check comes first because partnerId == 1 unboxes the Integer and would throw on
        // null.
        return isClinic() && partnerId != null && partnerId == 1;
    }

    public boolean isMetlifeClinic() {
        // Compares belongs ignoring case; the literal is the receiver, so a null belongs gives
        // false instead of throwing.
        return isClinic() && "metlife".equalsIgnoreCase(belongs);
    }

    /** A partner who joined the peer community has a peer identify. */
    public boolean isPeerEnabled() {
        // TextUtils.isEmpty treats both null and "" as empty, so either makes this false.
        return !TextUtils.isEmpty(identify);
    }

    /** A clinic goes by its name, a friend by first and last name. */
    public String getFullName() {
        if (isClinic()) {
            return name;
        }
        // Empty or null parts are dropped: firstName "F" and lastName "L" give "F L", firstName
        // null and lastName "L" give " L" with a leading space, and both empty give "".
        return (TextUtils.isEmpty(firstName) ? "" : firstName)
                + (TextUtils.isEmpty(lastName) ? "" : " " + lastName);
    }

    /**
     * Uses getFullName, so a clinic shows its name field and a friend the joined first and last
     * names.
     */
    public String logString() {
        return "id=" + id + ", partnerId=" + partnerId + ", type=" + type + ", name=" + getFullName()
                + ", unreadCount=" + unreadCount;
    }

    /** The same partner: the same server id and type (a partner sync matches rows by it). */
    @Override
    public boolean equals(Object other) {
        // The local id, names and unreadCount are ignored; Objects.equals lets two partners with
        // null partnerId and the same type compare equal.
        return other instanceof Partner && java.util.Objects.equals(partnerId, ((Partner) other).partnerId)
                && java.util.Objects.equals(type, ((Partner) other).type);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal partners land in the same
        // HashSet or HashMap bucket.
        return java.util.Objects.hash(partnerId, type);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Integer partnerId) {
        this.partnerId = partnerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns getFullName, not the name field: for a friend this is the joined first and last
     * names even when name is set.
     */
    public String getName() {
        return getFullName();
    }

    /**
     * Only changes what clinics report, since getFullName reads name only when isClinic is true.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    /**
     * Returns the Boolean as stored, so callers must handle null when allow_delete was absent from
     * the parsed JSON.
     */
    public Boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(Boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public Boolean getIsPaymentRequired() {
        return isPaymentRequired;
    }

    public void setIsPaymentRequired(Boolean isPaymentRequired) {
        this.isPaymentRequired = isPaymentRequired;
    }

    public Boolean getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(Boolean isOldUser) {
        this.isOldUser = isOldUser;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }
}
