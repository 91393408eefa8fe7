package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through push message and its
 * payload.
 */
public class GTTransmitMessage {

    private final String messageId;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String messageId, String clientId, byte[] payload) {
        this.messageId = messageId;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
