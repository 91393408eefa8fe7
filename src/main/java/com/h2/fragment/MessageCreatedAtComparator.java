/*
 * Orders messages by createdAt, oldest first.
 */
package com.h2.fragment;

import com.h2.model.db.Message;

import java.util.Comparator;

class MessageCreatedAtComparator implements Comparator<Message>{
    final H2ChatFragment fragment;

    MessageCreatedAtComparator(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Message lhs, Message rhs) {
        return compareByCreatedAt(lhs, rhs);
    }

    public int compareByCreatedAt(Message msg1, Message msg2){
        // Comparing msg2 to msg1 and then negating gives the same order as comparing msg1 to msg2.
        // Both messages must be non-null.
        int result = msg2.getCreatedAt().compareTo(msg1.getCreatedAt());
        result *= -1;
        return result;
    }
}
