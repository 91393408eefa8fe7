/*
 * Bundles the peer privacy, notification and recommendation preference objects into one
 * Serializable value, with its three fields exposed to Gson under their own names. The constructor
 * takes all three, and each setter replaces one of them without touching the others. Java
 * serialization of an instance also requires the three PeerInfo types to be Serializable.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PeerSettings implements Serializable {

    @Expose
    private PeerInfo.Privacy privacy;

    @Expose
    private PeerInfo.Notification notification;

    @Expose
    private PeerInfo.RecommendationPref preference;

    public PeerSettings(PeerInfo.Privacy privacy, PeerInfo.Notification notification, PeerInfo.RecommendationPref preference) {
        this.privacy = privacy;
        this.notification = notification;
        this.preference = preference;
    }

    public PeerInfo.Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(PeerInfo.Privacy privacy) {
        this.privacy = privacy;
    }

    public PeerInfo.Notification getNotification() {
        return notification;
    }

    public void setNotification(PeerInfo.Notification notification) {
        this.notification = notification;
    }

    public PeerInfo.RecommendationPref getPreference() {
        return preference;
    }

    public void setPreference(PeerInfo.RecommendationPref preference) {
        this.preference = preference;
    }
}
