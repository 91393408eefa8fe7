/*
 * Watches the recording chronometer and, once its text contains 00:01, schedules
 * ChronometerDelayedRunnable 1.4 seconds later.
 */
package com.dalverex.h2;

import android.os.Handler;
import android.widget.Chronometer;

class ChronometerTickListener implements Chronometer.OnChronometerTickListener {

    final RecordAudioActivity activity;

    ChronometerTickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer cArg) {
        if(cArg.getText().toString().contains("00:01")) {
            // The Handler binds to the looper of the thread delivering the tick; each matching
            // tick posts another runnable.
            new Handler().postDelayed(new ChronometerDelayedRunnable(this), 1400);
        }
    }

}
