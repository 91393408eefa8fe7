/*
 * Replaces Chronometer's own counting: base, format and the tick listener are kept in this class,
 * and start and stop only switch running and post or drop the handler's message. The handler is
 * given this view. onTick works out the remaining seconds from the wall clock on every call, and
 * onFinish shows zero.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * A Chronometer that counts down to its base, a wall-clock time in milliseconds: once a second it
 * shows the time left in its format and calls the tick listener, and it stops when the base is
 * reached.
 */
public class CountdownChronometer extends Chronometer {
    /**
     * Set by start and cleared by stop; package-visible so code outside this class can read it.
     */
    boolean running;
    /**
     * Target time in System.currentTimeMillis terms, so changing the device clock changes the time
     * left.
     */
    private long base;
    private String format;
    private OnChronometerTickListener tickListener;
    private final Handler handler = new CountdownHandler(this);

    public CountdownChronometer(Context context) {
        super(context);
    }

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBase(long base) {
        this.base = base;
    }

    @Override
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        tickListener = listener;
    }

    @Override
    public void start() {
        running = true;
        handler.sendMessage(Message.obtain(handler, 3));
    }

    @Override
    public void stop() {
        running = false;
        // Drops the pending message, so no further tick is shown after stop.
        handler.removeMessages(3);
    }

    /**
     * True while the target is still in the future; at exactly base it is already false.
     */
    boolean isCountingDown(long now) {
        return now < base;
    }

    void onTick() {
        // Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2, shown as 00:02,
        // and 1 ms left still shows 00:01.
        showRemaining((base - System.currentTimeMillis() + 999) / 1000);
        if (tickListener != null) {
            tickListener.onChronometerTick(this);
        }
    }

    void onFinish() {
        showRemaining(0);
    }

    private void showRemaining(long seconds) {
        String time = DateUtils.formatElapsedTime(seconds);
        // A format string needs one %s placeholder for the time.
        setText(format == null ? time : String.format(format, time));
    }
}
