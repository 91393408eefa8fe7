/*
 * Tracks whether the whole app is in the foreground by watching every activity's lifecycle, and
 * notifies registered ForegroundListeners on each change. Starting or resuming an activity that is
 * not changing configuration sets the foreground flag. Pausing schedules a BackgroundCheckTask two
 * seconds later, and both stopping and that delayed task call notifyBackgroundIfNeeded. That
 * method reports background only for the activity most recently started. A new activity starting
 * within the delay cancels the pending check, so moving between screens is not reported as going
 * to the background. One instance is kept in a static field and registered once with the
 * Application.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = AppForegroundTracker.class.getName();

    private static AppForegroundTracker INSTANCE = null;
    /**
     * The last activity started or resumed; background is reported only when this same activity
     * pauses or stops.
     */
    private Activity currentActivity;
    private boolean foreground;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the tracker, so
     * install must run on a looper thread such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Only the most recently posted check is kept here, and only that one can be cancelled.
     */
    private Runnable pendingBackgroundCheck;
    private ListenerRegistry listeners = new ListenerRegistry();
    private static ListenerDispatch FOREGROUND_NOTIFIER = new ForegroundNotifier();
    private static ListenerDispatch BACKGROUND_NOTIFIER = new BackgroundNotifier();


    /**
     * Registers the callbacks only on the first call. Later calls return the existing instance,
     * even if they pass a different Application.
     */
    public static AppForegroundTracker install(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new AppForegroundTracker();
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
        return INSTANCE;
    }

    public static AppForegroundTracker getInstance(Application application) {
        if (INSTANCE == null) {
            install(application);
        }
        return INSTANCE;
    }


    public boolean isForeground() {
        return foreground;
    }


    public boolean isBackground() {
        return !foreground;
    }

    public ListenerRegistration addListener(ForegroundListener listener) {
        return listeners.register(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        // The isChangingConfigurations check keeps an activity recreated for rotation from
        // counting as a fresh move to the foreground.
        if (!foreground && activity != null && !activity.isChangingConfigurations()) {
            foreground = true;
            Log.w(TAG, "became foreground");
            listeners.dispatchToListeners(FOREGROUND_NOTIFIER);
        }
        else {
            Log.i(TAG, "still foreground");
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        // Reuses the start logic. When already in the foreground, this only refreshes
        // currentActivity and cancels any pending check.
        onActivityStarted(activity);
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // A configuration change is skipped because the activity is about to be recreated, and its
        // start will follow.
        if (!activity.isChangingConfigurations()) {
            // A weak reference keeps the pending task from holding the paused activity alive
            // during the 2000 ms delay.
            WeakReference<Activity> ref = new WeakReference<Activity>(activity);
            pendingBackgroundCheck = new BackgroundCheckTask(this, ref);
            handler.postDelayed(pendingBackgroundCheck, 2000);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping cancels the delayed check and evaluates straight away.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        notifyBackgroundIfNeeded(activity);
    }

    /**
     * Package-private so that BackgroundCheckTask can call it. A null activity, such as one from a
     * cleared weak reference, never switches to background. If another activity started in
     * between, currentActivity differs and the state stays foreground.
     */
    void notifyBackgroundIfNeeded(Activity activity) {
        if (foreground) {
            if (activity == currentActivity  &&
                activity != null             &&
                !activity.isChangingConfigurations()) {
                    foreground = false;
                    Log.w(TAG, "went background");
                    listeners.dispatchToListeners(BACKGROUND_NOTIFIER);
            }
            else {
                Log.i(TAG, "still foreground");
            }
        }
        else {
            Log.i(TAG, "still background");
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
