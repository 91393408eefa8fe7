/*
 * Drives a countdown chronometer's once-per-second ticks on this handler's thread.
 */
package com.dalverex.h2.customview;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final CountdownChronometer chronometer;

    CountdownHandler(CountdownChronometer chronometer) {
        super();
        this.chronometer = chronometer;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages that arrive after the chronometer stops are ignored, which ends the chain.
        if (chronometer.running) {

            long currentTime = System.currentTimeMillis();
            if (chronometer.isCountingDown(currentTime)) {

                chronometer.onTick();
                // While time remains, each tick schedules the next message one second later;
                // otherwise the handler fires finish and stops the chronometer.
                sendMessageDelayed(Message.obtain(this, 3), 1000);
            } else {

                chronometer.onFinish();
                chronometer.stop();
            }
        }
    }
}
