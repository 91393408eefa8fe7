/*
 * Hands one photo message, built by the sender, to whatever sends it; it is read through
 * getMessage.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * A new photo message is to be sent.
 */
public class PhotoMessageEvent {
    private Message message;

    public PhotoMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
