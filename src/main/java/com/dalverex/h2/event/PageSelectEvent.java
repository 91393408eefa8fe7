/*
 * Carries the DiaryTab to switch to; diary screens subscribed to it read the tab through getTab.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.revamp.fragment.diaries.DiaryTab;

/**
 * Asks the diary screens to show the page of the given tab.
 */
public class PageSelectEvent {
    private DiaryTab tab;

    public PageSelectEvent(DiaryTab tab) {
        this.tab = tab;
    }

    public DiaryTab getTab() {
        return tab;
    }
}
