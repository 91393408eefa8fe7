/*
 * Models one peer alert, either built locally by a constructor for each alert kind or filled by
 * Gson from the exposed fields, with readStatus read from JSON "status" and the timestamp from
 * "created_at". Each constructor fixes type to one of the five kind constants, and
 * getEventTypeStringRes maps that type to a string resource for display. Only the A1c constructor
 * sets value and unit, and only the average-BG one sets from and to; their getters turn them into
 * display text. readStatus drives isUnread and is changed locally by markAsRead.
 */
package com.h2.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.LogUtils;
import com.h2.util.DateUtils;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.Date;

public class PeerAlert implements Serializable {
    /**
     * Values held in type and matched in getEventTypeStringRes; NEW_FOLLOW holds "new_follower",
     * not "new_follow".
     */
    public static final String NEW_COMMENT = "new_comment";
    public static final String NEW_REPLY = "new_reply";
    public static final String NEW_FOLLOW = "new_follower";
    public static final String STATUS_UPDATE_A1C_DECLINE = "a1c_decline";
    public static final String STATUS_UPDATE_AVG_BG_DECLINE = "average_bg_decline";

    private static final String TAG = PeerAlert.class.getSimpleName();

    /**
     * Values of readStatus: isUnread compares against UNREAD ignoring case, and markAsRead stores
     * READ.
     */
    public static final String READ = "read";
    public static final String UNREAD = "unread";

    /**
     * Set only by deserialization; no constructor assigns it, so a locally built alert reports 0.
     */
    @Expose
    private long id;

    @Expose
    private String identify;

    @Expose
    private String nickname;

    @Expose
    @PeerAlert$AlertType
    private String type;

    /**
     * Stays null for constructor-built alerts, which isUnread then treats as read.
     */
    @Expose
    @SerializedName("status")
    @PeerAlert$ReadStatus
    private String readStatus;

    /**
     * No constructor sets this, so on a locally built alert getFormattedCreatedAt passes null to
     * formatTimeAgo.
     */
    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    @Expose
    @SerializedName("comment_id")
    private long commentId;

    @Expose
    private float from;

    @Expose
    private float to;

    @Expose
    private float value;

    @Expose
    private String unit;

    /**
     * Overload resolution tells this apart from the average-BG constructor by its third parameter:
     * a String unit here, a float there; from and to stay 0.
     */
    public PeerAlert(String nickname, float value, String unit, String identify) {
        this.nickname = nickname;
        this.value = value;
        this.unit = unit;
        this.identify = identify;
        this.type = STATUS_UPDATE_A1C_DECLINE;
    }

    /**
     * value stays 0 and unit stays null, so getA1cDeclineValue returns "" for this kind.
     */
    public PeerAlert(String nickname, float from, float to, String identify) {
        this.nickname = nickname;
        this.from = from;
        this.to = to;
        this.identify = identify;
        this.type = STATUS_UPDATE_AVG_BG_DECLINE;
    }

    /**
     * isReply chooses NEW_REPLY over NEW_COMMENT; the comment id is kept in both cases.
     */
    public PeerAlert(String nickname, String identify, long commentId, boolean isReply) {
        this.nickname = nickname;
        this.identify = identify;
        this.commentId = commentId;
        this.type = isReply ? NEW_REPLY : NEW_COMMENT;
    }

    /**
     * A follow alert carries only who followed; commentId stays 0.
     */
    public PeerAlert(String nickname, String identify) {
        this.nickname = nickname;
        this.identify = identify;
        this.type = NEW_FOLLOW;
    }

    public long getId() {
        return id;
    }

    public String getIdentify() {
        return identify;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getFormattedCreatedAt() {
        return DateUtils.formatTimeAgo(createdAt);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returns "" when unit is null or empty. A "%" unit keeps the fraction through
     * NumberUtils.formatFloat; any other unit truncates toward zero, so a value of 7.8 shows as
     * "7".
     */
    public String getA1cDeclineValue() {
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        return "%".equals(unit)
                ? NumberUtils.formatFloat(value)
                : String.valueOf((int) value);
    }

    /**
     * The int cast drops the fraction, so a from of 150.9 shows as "150"; getAvgBgTo does the same
     * with to.
     */
    public String getAvgBgFrom() {
        return String.valueOf((int) from);
    }

    public String getAvgBgTo() {
        return String.valueOf((int) to);
    }

    /**
     * True only when readStatus equals "unread" in any letter case, such as "UNREAD"; null or
     * empty counts as read.
     */
    public boolean isUnread() {
        return !TextUtils.isEmpty(readStatus)
                && UNREAD.equalsIgnoreCase(readStatus);
    }

    /**
     * Changes only this object's field.
     */
    public void markAsRead() {
        this.readStatus = READ;
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException. Any
     * other type outside the five constants is logged as an error and gives -1.
     */
    public int getEventTypeStringRes() {
        int result = -1;
        switch (type) {
            case NEW_COMMENT:
                result = R.string.peer_alert_type_message;
                break;
            case NEW_REPLY:
                result = R.string.peer_alert_type_reply;
                break;
            case NEW_FOLLOW:
                result = R.string.peer_alert_type_follow;
                break;
            case STATUS_UPDATE_A1C_DECLINE:
                result = R.string.peer_alert_a1c_decline;
                break;
            case STATUS_UPDATE_AVG_BG_DECLINE:
                result = R.string.peer_alert_avg_bg_decline;
                break;
            default:
                LogUtils.logError(TAG, "unknown type: " + type);
        }
        return result;
    }
}
