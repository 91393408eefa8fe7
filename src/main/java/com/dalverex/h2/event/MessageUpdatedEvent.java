/*
 * Hands the server-confirmed copy of a sent message to subscribers, which read it back through
 * getMessage.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * A sent message came back from the server with its id, time and status.
 */
public class MessageUpdatedEvent {
    private Message message;

    public MessageUpdatedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
