/*
 * Passes one incoming message to the open chat, which reads it through getMessage.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * A message arrived while its chat is open.
 */
public class NewMessageEvent {
    private Message message;

    public NewMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
