/*
 * Timer task that moves each tick onto the UI thread, because the Timer runs it on a background
 * thread.
 */
package com.dalverex.h2;

import java.util.TimerTask;

class ResendCodeTimerTask extends TimerTask {

    final VerifyCodeActivity activity;

    ResendCodeTimerTask(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ResendCodeTickRunnable(this));
    }

}
