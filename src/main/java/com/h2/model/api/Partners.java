/*
 * Partner data: clinic and friend lists, pending invitations, and a nested peer object of three
 * flags. The has- methods read those flags and return false when the peer object is absent, so
 * callers need no null check on it.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;

import java.util.List;

public class Partners {

    @Expose
    private List<Partner> clinics;

    @Expose
    private List<Partner> friends;

    /**
     * Fully qualified because this package has its own Invitation class with the same simple name.
     */
    @Expose
    private List<com.h2.model.db.Invitation> invitations;

    @Expose
    private Peer peer;

    public List<com.h2.model.db.Invitation> getInvitations() {
        return invitations;
    }

    public List<Partner> getClinics() {
        return clinics;
    }

    public List<Partner> getFriends() {
        return friends;
    }

    /**
     * Maps the JSON "new_recommendation" flag.
     */
    public boolean hasPeerNewRecommendations() {
        return peer == null ? false : peer.newRecommendation;
    }

    public boolean hasPeerNewNotifications() {
        return peer == null ? false : peer.newNotification;
    }

    /**
     * Reads "new_updated", with the same false default.
     */
    public boolean hasNewUpdated() {
        return peer == null ? false : peer.newUpdated;
    }

    /**
     * Each non-empty list prints as item logStrings each followed by a comma; a null or empty list
     * prints "null".
     */
    public String logString(){
        StringBuilder clinicSb = new StringBuilder();
        String clinicString = null;
        if (CollectionUtils.isNotEmpty(clinics)) {
            for (Partner partner : clinics) {
                clinicSb.append(partner.logString()).append(",");
            }
            clinicString = clinicSb.toString();
        }

        StringBuilder friendSb = new StringBuilder();
        String friendString = null;
        if (CollectionUtils.isNotEmpty(friends)) {
            for (Partner partner : friends) {
                friendSb.append(partner.logString()).append(",");
            }
            friendString = friendSb.toString();
        }

        StringBuilder invitationSb = new StringBuilder();
        String invitationString = null;
        if (CollectionUtils.isNotEmpty(invitations)) {
            for (com.h2.model.db.Invitation invitation : invitations) {
                invitationSb.append(invitation.logString()).append(",");
            }
            invitationString = invitationSb.toString();
        }

        return "Partners{" +
                "clinics=" + clinicString +
                ", friends=" + friendString +
                ", invitations=" + invitationString +
                '}';
    }

    /**
     * Mirrors the JSON peer object; flags missing from it stay false.
     */
    class Peer {

        @Expose
        @SerializedName("new_recommendation")
        boolean newRecommendation;

        @Expose
        @SerializedName("new_notification")
        boolean newNotification;

        @Expose
        @SerializedName("new_updated")
        boolean newUpdated;

        private Peer() {}
    }
}
