/*
 * Describes one scheduled slot: a label, an hour and minute, a count, a yes/no answer, and whether
 * it is a meal or a period. All of these are fixed by the constructor. Only the done flag, which
 * starts false, can change afterwards.
 */
package com.dalverex.h2.revamp.model;

/**
 * Schedule entry such as a meal or a period
 */
public class ScheduleEntry implements Cloneable {

    private String label;
    private int hour;
    private int minute;
    private int count;
    private boolean done = false;
    private YesNo answer;
    private ScheduleKind kind;

    public ScheduleEntry(String label, int hour, int minute, int count, YesNo answer, ScheduleKind kind) {
        this.label = label;
        this.hour = hour;
        this.minute = minute;
        this.count = count;
        this.answer = answer;
        this.kind = kind;

    }

    public String getLabel() {
        return label;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getCount() {
        return count;
    }
    
    public boolean isDone() {
        return done;
    }
    
    public void setDone(boolean done) {
        this.done = done;
    }

    public YesNo getAnswer() {
        return answer;
    }

    public ScheduleKind getKind() {
        return kind;
    }

    /**
     * Each clone gets its own done flag but shares the label and the enum values with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
