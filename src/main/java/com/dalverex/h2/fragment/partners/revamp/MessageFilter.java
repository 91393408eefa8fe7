/*
 * Guava predicate that keeps only messages belonging to the chat fragment's current partner and
 * not already in its message list. Clinic partners match on the message's clinic ID, and friend
 * partners match when they are the sender or receiver. Any other partner type matches nothing.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.h2.model.db.Message;
import com.h2.model.db.Partner;

class MessageFilter implements com.google.common.base.Predicate<Message> {
    final ChatFragment fragment;

    MessageFilter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Message entity) {
        // Check against existing list
        if (fragment.messages.contains(entity)) {
            return false;
        }
        boolean exists = false;

        // If clinic, filter by clinic ID
        if (fragment.partner.isClinic()) {
            if (fragment.partner.getPartnerId().longValue() == entity.getClinicId().longValue()) {
                return true;
            } else {
                return false;
            }
        }

        if (fragment.partner.isTypeEquals(Partner.Type.Friend)) {
            if (fragment.partner.getPartnerId().longValue() == entity.getReceiverId().longValue()
                    || fragment.partner.getPartnerId().longValue() == entity.getSenderId().longValue()) {
                return true;
            }
        }

        return exists;
    }
}
