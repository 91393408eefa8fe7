/*
 * Runs on the UI thread at each timer tick: it shows the record tick count as a formatted
 * duration, then increments it, so the first tick displays 0.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.util.DateTimeUtils;

class TimerDisplayUpdater implements Runnable {
    final RecordTimerTask task;

    TimerDisplayUpdater(RecordTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.task.fragment.audioMessageView.setText(DateTimeUtils.formatDuration((long) this.task.task.fragment.recordTickCount));
        this.task.task.fragment.recordTickCount = this.task.task.fragment.recordTickCount + 1;
    }
}
