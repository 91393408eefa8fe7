/*
 * Wraps the tapped clinic message, which is fixed at construction.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * A clinic message was tapped: the chat opens what it carries.
 */
public class ClinicMessageEvent {
    private Message message;

    public ClinicMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Returns a loggable description even when the event was built with null.
     */
    public String getLogString() {
        return message == null ? "message=null" : message.logString();
    }
}
