/*
 * Delivers the loaded invitations; the list is handed out as given, not copied.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Invitation;
import java.util.List;

/**
 * The pending invitations were loaded.
 */
public class InvitationsLoadedEvent {
    private List<Invitation> invitations;

    public InvitationsLoadedEvent(List<Invitation> invitations) {
        this.invitations = invitations;
    }

    public List<Invitation> getInvitations() {
        return invitations;
    }
}
