/*
 * Models one chat message both as it arrives in JSON and as it is kept in the local database.
 * Exposed fields follow the server's keys, while id, attachLocalName, isValid, isAnswered and
 * questionnarie carry no @Expose. Attribute and Status are stored through their converters as
 * lower-case wire text, and fromValue maps that text back. Postback and Action describe what a bot
 * reply offers. The static helpers build request bodies for the bot, and isMine compares the
 * sender with the signed-in user.
 */
package com.h2.model.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.AccountManager;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A chat message. messageId is the server's id; a message still being sent has none yet. A
 * conversation with a friend is found by sender and receiver, one with a clinic by clinicId.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * What a message holds. The database and queries keep the wire text, which toString gives.
     */
    public enum Attribute {
        /**
         * The SerializedName on each constant makes Gson read and write the same lower-case text
         * that value holds and toString returns.
         */
        @SerializedName("raw_message")
        RawMessage("raw_message"),
        @SerializedName("sticker")
        Sticker("sticker"),
        @SerializedName("photo")
        Photo("photo"),
        @SerializedName("audio")
        Audio("audio"),
        @SerializedName("interactive_form")
        InteractiveForm("interactive_form"),
        @SerializedName("template")
        Template("template"),
        @SerializedName("loading")
        Loading("loading");

        /**
         * Package-private so that AttributeConverter can read it directly.
         */
        final String value;

        Attribute(String value) {
            this.value = value;
        }

        /** Null or unknown text gives null. */
        public static Attribute fromValue(String value) {
            for (Attribute attribute : values()) {
                // Compares with the constant's value, so a null argument simply never matches; a
                // constant name such as RawMessage does not match either.
                if (attribute.value.equals(value)) {
                    return attribute;
                }
            }
            return null;
        }

        /**
         * Returning value instead of the constant name means concatenation, as in logString,
         * prints raw_message rather than RawMessage.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /** Delivery state; the database and queries keep the wire text, which toString gives. */
    public enum Status {
        /**
         * As with Attribute, each annotation and its value must carry the same text, or the JSON
         * and database forms would disagree.
         */
        @SerializedName("sending")
        Sending("sending"),
        @SerializedName("sent")
        Sent("sent"),
        @SerializedName("unread")
        Unread("unread"),
        @SerializedName("fail")
        Fail("fail");

        final String value;

        Status(String value) {
            this.value = value;
        }

        /** Null or unknown text gives null. */
        public static Status fromValue(String value) {
            // Scans in declaration order and compares with value case-sensitively, so SENT does
            // not match Sent.
            for (Status status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** One choice the chat bot offers: the label shown and the data sent back when picked. */
    public static class Postback implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("data")
        private String data;

        public String getLabel() {
            return label;
        }

        public String getData() {
            return data;
        }

        /**
         * Null fields print as the text null instead of throwing.
         */
        public String logString() {
            return "label=" + label + ", data=" + data;
        }
    }

    /** The bot's closing step: the destination key and the text shown for it. */
    public static class Action implements Serializable {
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("message")
        private String message;

        public String getKey() {
            return key;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Lets greenDAO store Attribute as its wire text; a null or unknown column value becomes a
     * null attribute on load.
     */
    static class AttributeConverter implements PropertyConverter<Attribute, String> {
        @Override
        public Attribute convertToEntityProperty(String databaseValue) {
            return Attribute.fromValue(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(Attribute entityProperty) {
            // Uses value rather than name(), so the column holds raw_message, not RawMessage.
            return entityProperty.value;
        }
    }

    /**
     * Applies the same scheme to Status, storing sending, sent, unread or fail and matching them
     * back through fromValue.
     */
    static class StatusConverter implements PropertyConverter<Status, String> {
        @Override
        public Status convertToEntityProperty(String databaseValue) {
            return Status.fromValue(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(Status entityProperty) {
            return entityProperty.value;
        }
    }

    /**
     * Local row id; the server's id is kept separately in messageId.
     */
    private Long id;
    @Expose
    @SerializedName("id")
    private Long messageId;
    @Expose
    @SerializedName("sender_id")
    private Long senderId;
    @Expose
    @SerializedName("receiver_id")
    private Long receiverId;
    @Expose
    @SerializedName("clinic_id")
    private Long clinicId;
    /**
     * Kept as a plain String and compared with a Partner.Type through isTypeEquals.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attribute")
    private Attribute attribute;
    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnailUrl;
    @Expose
    @SerializedName("numbers")
    private Integer numbers;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    private String attachLocalName;
    private Boolean isValid;
    private Boolean isAnswered;
    private String questionnarie;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("picture_url")
    private String pictureUrl;
    @Expose
    @SerializedName("destination")
    private String destination;
    @Expose
    @SerializedName("link")
    private String link;

    /** Not columns: what a chat bot reply offers next. */
    @Expose
    @SerializedName("postbacks")
    private List<Postback> postbackList;
    /**
     * Like postbackList, this has no setter, so apart from reflection such as Gson it stays null.
     */
    @Expose
    @SerializedName("action")
    private Action action;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Takes the stored fields in order; postbackList and action are not parameters, so an object
     * built this way has both null.
     */
    public Message(Long id, Long messageId, Long senderId, Long receiverId, Long clinicId, String type,
                   Attribute attribute, Status status, String content, String url, String thumbnailUrl,
                   Integer numbers, Date createdAt, String attachLocalName, Boolean isValid, Boolean isAnswered,
                   String questionnarie, String message, String pictureUrl, String destination, String link) {
        this.id = id;
        this.messageId = messageId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.clinicId = clinicId;
        this.type = type;
        this.attribute = attribute;
        this.status = status;
        this.content = content;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.numbers = numbers;
        this.createdAt = createdAt;
        this.attachLocalName = attachLocalName;
        this.isValid = isValid;
        this.isAnswered = isAnswered;
        this.questionnarie = questionnarie;
        this.message = message;
        this.pictureUrl = pictureUrl;
        this.destination = destination;
        this.link = link;
    }

    /** The request body that sends a picked bot choice. */
    public static HashMap<String, Object> createOnDemandMap(String postback) {
        // Builds a one-entry body; for example, createOnDemandMap("yes") gives {postback=yes}. A
        // new map is returned on each call, so callers may add to it.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("postback", postback);
        return map;
    }

    /** The request body that asks the bot for its first choices. */
    public static HashMap<String, Object> createOnDemandIntroMap() {
        // Sends the fixed postback intro through the same builder.
        return createOnDemandMap("intro");
    }

    /** Sent by the current user. */
    public boolean isMine() {
        // Looks up the signed-in user on every call instead of storing it, so the result follows
        // the account in use at that moment.
        Long userId = AccountManager.getInstance().getCurrentUserId();
        // A message with no sender is never mine, and a null current user id also gives false,
        // since equals(null) is false.
        return senderId != null && senderId.equals(userId);
    }

    public boolean isTypeEquals(Partner.Type partnerType) {
        // Hands the string comparison to Partner, passing type exactly as stored.
        return Partner.isTypeEquals(type, partnerType);
    }

    /**
     * Logs ids, routing, kind, state, content and time, but not urls, local-only fields or bot
     * fields.
     */
    public String logString() {
        return "id=" + id + ", messageId=" + messageId + ", senderId=" + senderId + ", receiverId=" + receiverId
                + ", clinicId=" + clinicId + ", type=" + type + ", attribute=" + attribute + ", status=" + status
                + ", content=" + content + ", createdAt=" + createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Integer getNumbers() {
        return numbers;
    }

    public void setNumbers(Integer numbers) {
        this.numbers = numbers;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getAttachLocalName() {
        return attachLocalName;
    }

    public void setAttachLocalName(String attachLocalName) {
        this.attachLocalName = attachLocalName;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Boolean getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(Boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getQuestionnarie() {
        return questionnarie;
    }

    public void setQuestionnarie(String questionnarie) {
        this.questionnarie = questionnarie;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Postback> getPostbackList() {
        // Null unless the parsed JSON carried postbacks, since nothing else in the class sets this
        // field.
        return postbackList;
    }

    public Action getAction() {
        return action;
    }
}
