/*
 * Carries the chat message whose audio is wanted; the message is fixed at construction and handed
 * out unchanged.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Message;

/**
 * Asks for the audio file of a chat message to be downloaded.
 */
public class AudioDownloadEvent {
    private Message data;

    public AudioDownloadEvent(Message data) {
        this.data = data;
    }

    public Message getData() {
        return data;
    }
}
