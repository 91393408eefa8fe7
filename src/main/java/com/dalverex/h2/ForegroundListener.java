/*
 * Receives app-level foreground and background changes from AppForegroundTracker; the registry
 * holds it only weakly.
 */
package com.dalverex.h2;

public interface ForegroundListener {

    public void onForeground();

    public void onBackground();
}
