/*
 * Carries the outgoing message, fixed at construction.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * A new text or sticker message is to be sent.
 */
public class LatestMessageEvent {
    private Message message;

    public LatestMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
