/*
 * Holds the start and end, in epoch milliseconds, of one read window produced by splitTimeSlots;
 * both values are fixed once it is built.
 */
package com.h2.fit;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeSlot {
    private long startTime;
    private long endTime;

    public TimeSlot(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Formats both ends in the default time zone with its offset, for the log lines in
     * ReadDataRunnable.
     */
    public String describe() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return "StepDate{" +
                "mStartTime=" + dateFormat.format(new Date(startTime)) +
                ", mEndTime=" + dateFormat.format(new Date(endTime)) +
                '}';
    }
}
