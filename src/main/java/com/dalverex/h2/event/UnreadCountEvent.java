/*
 * Carries one unread total, fixed at construction, for the partners tab to display.
 */
package com.dalverex.h2.event;

/**
 * The number of unread partner messages, shown on the partners tab.
 */
public class UnreadCountEvent {
    private int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
