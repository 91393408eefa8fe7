/*
 * Serializable holder for an unsent message: the text and its timestamp are set after
 * construction, while the identify, nickname and creation time are fixed when the draft is built.
 */
package com.h2.fragment;

import java.io.Serializable;

public class MessageDraft implements Serializable {

    private String text;
    /**
     * -1 marks a timestamp that has not been set yet.
     */
    private long timestamp = -1;
    private long createdAt = -1;
    private String identify;
    private String nickname;

    public MessageDraft(String identify, String nickname, long createdAt) {
        this.identify = identify;
        this.nickname = nickname;
        this.createdAt = createdAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
