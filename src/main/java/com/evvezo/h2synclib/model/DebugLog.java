/*
 * Each call writes to Android's logcat and appends a "level/tag: message" line to one static
 * buffer, so every instance feeds the same text. getText reads the buffer and clear empties it,
 * which a new MeterSyncManager does on creation. debug and log both use level D, and logError is
 * the same as error.
 */
package com.evvezo.h2synclib.model;

import android.util.Log;

/**
 * The sync log. Every session, transport and scanner writes to its own instance, and all of them
 * add to one log, which the app sends when a sync fails.
 */
public class DebugLog {

    /**
     * Static and shared by all instances; it only shrinks when clear is called.
     */
    private static final StringBuilder lines = new StringBuilder();

    public void log(String tag, String msg) {
        Log.d(tag, msg);
        add("D", tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
        add("D", tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
        add("I", tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
        add("W", tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
        add("E", tag, msg);
    }

    public void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Every read and write locks on the builder itself, so lines from separate callers never
     * interleave mid-line.
     */
    private static void add(String level, String tag, String msg) {
        synchronized (lines) {
            lines.append(level).append('/').append(tag).append(": ").append(msg).append('\n');
        }
    }

    /** Everything logged since the last clear. */
    public static String getText() {
        synchronized (lines) {
            return lines.toString();
        }
    }

    public static void clear() {
        synchronized (lines) {
            lines.setLength(0);
        }
    }
}
