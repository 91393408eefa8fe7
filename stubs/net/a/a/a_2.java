package net.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the QuickAction popup library's ActionItem (the code keeps its obfuscated names):
 * one row of the popup, with an id, a title, a second line and an icon.
 */
public class a_2 {

    final int actionId;
    final String title;
    final String subtitle;
    final Drawable icon;

    public a_2(int actionId, String title, String subtitle, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }
}
