/*
 * Reports one chat message whose audio download finished; receivers get the same Message object
 * that was passed in.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * The audio file of a chat message is on the device.
 */
public class AudioDownloadedEvent {
    private Message message;

    public AudioDownloadedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
