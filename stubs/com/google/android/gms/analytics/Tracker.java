package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: hits are written to the log, not sent.
 */
public final class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * This does nothing here, unlike Google Analytics, where it reports uncaught exceptions as
     * hits.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> params) {
        Log.v("Analytics", "hit on " + screenName + ": " + params);
    }
}
