/*
 * Fires on the Timer's background thread at each tick and posts the display update to the UI
 * thread.
 */
package com.dalverex.h2.fragment.partners.revamp;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final VoiceRecordTouchListener task;

    RecordTimerTask(VoiceRecordTouchListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.getActivity().runOnUiThread(new TimerDisplayUpdater(this));
    }
}
