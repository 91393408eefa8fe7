package com.dalverex.h2.adapter.partners.revamp;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Use instance of this class to track remaining time and notify to corresponding {@link CountdownListener}
 * when remaining time is changed.
 */

public class CountdownTracker {

    /**
     * Static, so it is shared by every tracker and by CountdownTicker, which formats the millis
     * count with it.
     */
    static final SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    static {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Millis represents total waiting time in millis.
     */
    long totalMillis;

    /**
     * Millis left for countdown.
     */
    public long remainingMillis;

    /**
     * The current text.
     */
    String text;

    /**
     * The display text
     */
    String displayText;

    /**
     * The initial original text
     */
    String originalText;

    /**
     * Internal {@link CountDownTimer} for recording millis and update to display accordingly.
     */
    private CountDownTimer timer;

    /**
     * Collection of listener who are interested in timer updated.
     */
    private Vector<CountdownListener> listeners = new Vector<>();

    /**
     * Construct with initial text for timer display.
     *
     * @param initialText the String used to init this instance.
     */
    public CountdownTracker(String initialText) {
        displayText = initialText;
        originalText = initialText;
        parseDuration();
    }

    /**
     * Parse the original text of duration and calculate the total and remaining duration.
     */
    public void parseDuration() {
        // originalText needs one colon with an integer on each side. A missing colon or
        // non-numeric part throws. E.g. "02:30" gives (2*60 + 30) * 1000 = 150000 millis.
        Integer minutes = Integer
                .parseInt(originalText.substring(0, originalText.indexOf(":")));
        Integer seconds = Integer
                .parseInt(originalText.substring(originalText.indexOf(":") + 1, originalText.length()));
        // The product is computed in int before widening to long, so it is only correct below
        // Integer.MAX_VALUE millis, about 596 hours.
        totalMillis = (minutes * 60 + seconds) * 1000;
        remainingMillis = totalMillis;
    }

    /**
     * Add listener who are interested in timer update.
     *
     * @param listener the {@link CountdownListener}.
     */
    public void addListener(CountdownListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove listener who are no longer interested in timer update.
     *
     * @param listener the {@link CountdownListener}.
     */
    public void removeListener(CountdownListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify to all listeners about timer update.
     *
     * @param text the String display text.
     */
    void notifyListeners(String text) {
        // Listeners are called in the order they were added, on the thread that calls this method.
        if (listeners.isEmpty() == false) {
            for (CountdownListener listener : listeners) {
                listener.onUpdate(text);
            }
        }
    }

    /**
     * Cancel any running timer and create a new countdown timer.
     */
    private CountDownTimer restartTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // The timer runs one second past totalMillis in one-second ticks, e.g. 150000 millis runs
        // for 151000, leaving room for the count to reach zero.
        timer = new CountdownTicker(this, totalMillis + 1000, 1000);
        return timer;
    }

    /**
     * Start countdown timer
     */
    public void start() {
        // Any running timer is discarded first, so calling start twice never runs two timers.
        // Ticks lower totalMillis, so start after stop resumes the remaining count; reset restores
        // the full duration.
        restartTimer();
        timer.start();
    }

    /**
     * Stop countdown timer
     */
    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reset the timer for another countdown.
     */
    public void reset() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Listeners get the original text before the duration is restored from it.
        notifyListeners(originalText);
        parseDuration();
    }

    /**
     * Return the text last produced by the countdown.
     *
     * @return the String text.
     */
    public String getText() {
        return text;
    }

    /**
     * Provide initial text for countdown duration.
     *
     * @param text the duration text in "mm:ss" form.
     */
    public void setInitialText(String text) {
        // Does not re-parse. totalMillis changes only on the next parseDuration, reset or finish.
        originalText = text;
        displayText = text;
    }
}
