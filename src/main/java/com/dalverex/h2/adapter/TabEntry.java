/*
 * Value object for one level of a tab's screen stack, created by TabPagerAdapter: the class name
 * and bundle build the fragment, the title and icon label the tab, and the badge count is the only
 * mutable part.
 */
package com.dalverex.h2.adapter;

import android.os.Bundle;

/**
 * One screen of a tab: the fragment class with its arguments, and the title, icon and unread
 * badge that the tab bar shows for it.
 */
public class TabEntry {
    final TabPagerAdapter adapter;
    public final String className;
    /**
     * The bundle the screen's fragment is created from; openFriendsTab writes into the root
     * entry's bundle.
     */
    public final Bundle bundle;
    public final String title;
    public final int iconRes;
    private int badgeCount;

    public TabEntry(TabPagerAdapter adapter, String className, Bundle bundle, String title, int iconRes) {
        this.adapter = adapter;
        this.className = className;
        this.bundle = bundle;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
