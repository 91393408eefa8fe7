/*
 * Orders messages by message id, ascending.
 */
package com.h2.fragment;

import com.h2.model.db.Message;

import java.util.Comparator;

class MessageIdComparator implements Comparator<Message> {
    final H2ChatFragment fragment;

    MessageIdComparator(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Message lhs, Message rhs) {
        return compareByMessageId(lhs, rhs);
    }

    public int compareByMessageId(Message msg1, Message msg2) {

        // A null on either side compares as equal, so a null entry never throws here.
        if (msg1 == null || msg2 == null)
            return 0;

        // Explicit comparisons rather than subtraction keep the sign correct even for ids far
        // apart.
        if (msg1.getMessageId() > msg2.getMessageId())
            return 1;
        else if (msg1.getMessageId() < msg2.getMessageId())
            return -1;
        else
            return 0;
    }
}
