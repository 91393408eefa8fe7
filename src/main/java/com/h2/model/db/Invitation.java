/*
 * Holds one partner invitation, both as received through Gson and as kept in flat local fields.
 * Only fields marked @Expose take part in Gson (de)serialization, including the nested inviter
 * Partner. Each inviter getter copies its value from that Partner into the matching flat field
 * when the Partner is present, and otherwise returns the flat field. logString reads the fields
 * directly, so it shows inviter values only after the matching getters have run or the setters
 * have filled them.
 */
package com.h2.model.db;

import android.text.TextUtils;

import com.dalverex.h2.util.H2Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.UserEnumeration$Gender;

import java.io.Serializable;
import java.util.Date;

/**
 * 邀请
 */
public class Invitation implements Serializable {
    private static final long serialVersionUID = 536871109L;

    /**
     * Local key, null until set; it has no Gson annotation and is separate from invitationId.
     */
    private Long id = null;

    // 邀请id
    @Expose
    @SerializedName("id")
    private long invitationId;

    // 伴侣邀请码
    @Expose
    @SerializedName("invite_code")
    private String inviteCode;

    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    // 状态;
    @Expose
    private Invitation$Status status;

    /**
     * Not exposed to Gson; filled by the constructor or setter, or copied from inviter by
     * getInviterId.
     */
    private long inviterId;

    private String inviterFirstName;

    private String inviterLastName;

    // 伴侣邮箱;
    @Expose
    @SerializedName("invitee_email")
    private String inviterEmail;

    private String pictureUrl;

    @UserEnumeration$Gender
    private String inviterGender;

    private String inviterIdentify;

    private String inviterNickname;

    /**
     * Read from the JSON key invitee_phone; the long constructor leaves it null.
     */
    @Expose
    @SerializedName("invitee_phone")
    private String inviteePhone;

    /**
     * Nested Partner from the JSON field named inviter; when it is non-null, the inviter getters
     * below take their values from it.
     */
    @Expose
    private Partner inviter;

    public Invitation() {
    }

    /**
     * Fills every flat field but leaves inviteePhone and inviter null, so the getters return the
     * values passed here.
     */
    public Invitation(Long id, long invitationId, String inviteCode, Date createdAt, Invitation$Status status, long inviterId,
                      String inviterFirstName, String inviterLastName, String inviterEmail, String pictureUrl,
                      String inviterGender, String inviterIdentify, String inviterNickname) {
        this.id = id;
        this.invitationId = invitationId;
        this.inviteCode = inviteCode;
        this.createdAt = createdAt;
        this.status = status;
        this.inviterId = inviterId;
        this.inviterFirstName = inviterFirstName;
        this.inviterLastName = inviterLastName;
        this.inviterEmail = inviterEmail;
        this.pictureUrl = pictureUrl;
        this.inviterGender = inviterGender;
        this.inviterIdentify = inviterIdentify;
        this.inviterNickname = inviterNickname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Invitation$Status getStatus() {
        return status;
    }

    public void setStatus(Invitation$Status status) {
        this.status = status;
    }

    public long getInviterId() {
        // The Partner's id wins over any value passed to setInviterId, and it is cached in
        // inviterId.
        if (inviter != null)
            inviterId = inviter.getPartnerId().intValue();

        return inviterId;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterFirstName() {
        if (inviter != null)
            inviterFirstName = inviter.getFirstName();

        return inviterFirstName;
    }

    public void setInviterFirstName(String inviterFirstName) {
        this.inviterFirstName = inviterFirstName;
    }

    public String getInviterLastName() {
        if (inviter != null)
            inviterLastName = inviter.getLastName();

        return inviterLastName;
    }

    public void setInviterLastName(String inviterLastName) {
        this.inviterLastName = inviterLastName;
    }

    public String getInviterEmail() {
        if (inviter != null)
            inviterEmail = inviter.getEmail();

        return inviterEmail;
    }

    public void setInviterEmail(String inviterEmail) {
        this.inviterEmail = inviterEmail;
    }

    public String getPictureUrl() {
        if (inviter != null)
            pictureUrl = inviter.getPictureUrl();

        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getInviteePhone() {
        return inviteePhone;
    }

    public void setInviteePhone(String inviteePhone) {
        this.inviteePhone = inviteePhone;
    }

    public Partner getInviter() {
        return inviter;
    }

    public void setInviter(Partner inviter) {
        this.inviter = inviter;
    }

    /**
     * 显示 伴侣名称 = first name + last name
     */
    public String getInviterName() {
        // Both name parts are refreshed from inviter together, so the name never mixes a Partner
        // part with an older flat one.
        if (inviter != null) {
            inviterFirstName = inviter.getFirstName();
            inviterLastName = inviter.getLastName();
        }
        // TextUtils.isEmpty treats null and "" alike, so a name is built only when at least one
        // part has text.
        if (TextUtils.isEmpty(inviterFirstName) && TextUtils.isEmpty(inviterLastName)) {
            return "";
        }
        // A missing part becomes an empty string around a single space: first name "Ann" with no
        // last name gives "Ann " before H2Utils.reverseNameOrder is applied.
        String name = (inviterFirstName == null ? "" : inviterFirstName) + " "
                + (inviterLastName == null ? "" : inviterLastName);
        return H2Utils.reverseNameOrder(name);
    }

    public String getInviterGender() {
        if (inviter != null)
            inviterGender = inviter.getGender();

        return inviterGender;
    }

    public void setInviterGender(String inviterGender) {
        this.inviterGender = inviterGender;
    }

    public String getInviterIdentify() {
        if (inviter != null)
            inviterIdentify = inviter.getIdentify();

        return inviterIdentify;
    }

    public void setInviterIdentify(String inviterIdentify) {
        this.inviterIdentify = inviterIdentify;
    }

    public String getInviterNickname() {
        if (inviter != null)
            inviterNickname = inviter.getNickname();

        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public boolean isPeerEnabled() {
        // True exactly when the inviter's identify value, taken from inviter when present, is
        // non-empty.
        return !TextUtils.isEmpty(getInviterIdentify());
    }

    @Override
    public boolean equals(Object o) {
        // Two invitations are equal when their invitationId values match; id, status and the
        // inviter details are ignored.
        return this != null && o != null && (this.getInvitationId() == ((Invitation) o).getInvitationId());
    }

    /**
     * 邀请记录的描述信息
     */
    public String logString() {
        // Prints the flat fields as they currently stand, followed by the string form of inviter,
        // or "null" when it is absent.
        return "Invitation{" +
                "id=" + id +
                ", invitationId=" + invitationId +
                ", inviteCode='" + inviteCode + '\'' +
                ", createdAt=" + createdAt +
                ", status=" + status +
                ", inviterId=" + inviterId +
                ", inviterFirstName='" + inviterFirstName + '\'' +
                ", inviterLastName='" + inviterLastName + '\'' +
                ", inviterEmail='" + inviterEmail + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", gender='" + inviterGender + '\'' +
                ", identify='" + inviterIdentify + '\'' +
                ", nickname='" + inviterNickname + '\'' +
                ", inviteePhone='" + inviteePhone + '\'' +
                ", inviter=" + inviter +
                '}';
    }
}
