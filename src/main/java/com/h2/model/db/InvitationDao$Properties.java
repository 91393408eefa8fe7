package com.h2.model.db;

import java.util.Date;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Invitation.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class InvitationDao$Properties {
    /**
     * Ordinals equal the column positions in createTable and the readEntity offsets. Only Id is
     * the primary key, and it maps to "_id".
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property InvitationId = new Property(1, Long.TYPE, "invitationId", false, "INVITATION_ID");
    public static final Property InviteCode = new Property(2, String.class, "inviteCode", false, "INVITE_CODE");
    public static final Property CreatedAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
    /**
     * Typed as String because the column holds the converter's text, so query values must be that
     * text, not the enum.
     */
    public static final Property Status = new Property(4, String.class, "status", false, "STATUS");
    public static final Property InviterId = new Property(5, Long.TYPE, "inviterId", false, "INVITER_ID");
    public static final Property InviterFirstName = new Property(6, String.class, "inviterFirstName", false, "INVITER_FIRST_NAME");
    public static final Property InviterLastName = new Property(7, String.class, "inviterLastName", false, "INVITER_LAST_NAME");
    public static final Property InviterEmail = new Property(8, String.class, "inviterEmail", false, "INVITER_EMAIL");
    public static final Property PictureUrl = new Property(9, String.class, "pictureUrl", false, "PICTURE_URL");
    /**
     * These column names drop the INVITER_ prefix; queries must use them as written.
     */
    public static final Property InviterGender = new Property(10, String.class, "inviterGender", false, "GENDER");
    public static final Property InviterIdentify = new Property(11, String.class, "inviterIdentify", false, "IDENTIFY");
    public static final Property InviterNickname = new Property(12, String.class, "inviterNickname", false, "NICKNAME");
}
