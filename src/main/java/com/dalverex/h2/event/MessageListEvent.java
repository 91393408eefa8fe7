/*
 * Tells the chat view which freshly saved messages to show and whether to scroll after them;
 * getLogString gives a compact summary for logging.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;
import java.util.List;

/**
 * New chat messages were saved; scrollToBottom when the list should follow them.
 */
public class MessageListEvent {
    private List<Message> messages;
    private boolean scrollToBottom;

    public MessageListEvent(List<Message> messages, boolean scrollToBottom) {
        this.messages = messages;
        this.scrollToBottom = scrollToBottom;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    /**
     * Logs only the size: three messages with scrolling give "messages=3, scrollToBottom=true",
     * and a null list prints "messages=null".
     */
    public String getLogString() {
        return "messages=" + (messages == null ? "null" : messages.size()) + ", scrollToBottom=" + scrollToBottom;
    }
}
