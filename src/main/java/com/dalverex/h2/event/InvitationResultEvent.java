/*
 * type gives the outcome, and name matters only for a clinic join; both are fixed at construction.
 */
package com.dalverex.h2.event;

/**
 * A QR code invitation ended: type "partner" (invitation sent), "clinic" (joined, with its
 * name) or "" (closed).
 */
public class InvitationResultEvent {
    private String type;
    private String name;

    public InvitationResultEvent(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
