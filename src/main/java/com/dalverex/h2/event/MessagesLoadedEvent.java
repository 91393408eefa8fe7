/*
 * Delivers one batch of older messages for a conversation to subscribers, who read it through
 * getMessages; the list is kept as passed.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;
import java.util.List;

/**
 * Older messages of a conversation were loaded; an empty list means there are no more.
 */
public class MessagesLoadedEvent {
    private List<Message> messages;

    public MessagesLoadedEvent(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
