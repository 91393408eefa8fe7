/*
 * Runnable that AppForegroundTracker posts with a delay when an activity pauses. When it runs, it
 * asks the tracker to re-check the background state, passing null if the paused activity has
 * already been collected.
 */
package com.dalverex.h2;

import android.app.Activity;

import java.lang.ref.WeakReference;

class BackgroundCheckTask implements Runnable {

    final AppForegroundTracker owner;
    final WeakReference activityRef;

    BackgroundCheckTask(AppForegroundTracker owner, WeakReference activityRef) {
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public void run() {
        owner.notifyBackgroundIfNeeded((Activity) activityRef.get());
    }
}
