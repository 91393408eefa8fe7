/*
 * One countdown tick on the UI thread: shows and then decrements the remaining seconds, and at
 * zero swaps the countdown layout for the resend text and stops the timer.
 */
package com.dalverex.h2;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class ResendCodeTickRunnable implements Runnable {

    final ResendCodeTimerTask task;

    ResendCodeTickRunnable(ResendCodeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Zero is checked before display: with secondsLeft 3 the ticks show 3, 2, 1, and the
        // fourth tick hides the countdown.
        if (task.activity.secondsLeft == 0) {
            task.activity.resendCodeLayout.setVisibility(View.GONE);
            task.activity.resendCodeText.setVisibility(View.VISIBLE);
            task.activity.countDownTimer.cancel();
            task.activity.countDownTimer.purge();
            task.activity.isCounting = true;
        } else {
            task.activity.countDownSecsText.setText(
                    H2Application.getInstance().getResources().getString(R.string.resend_verification_code_count_down,
                            String.valueOf(
                                    task.activity.secondsLeft)));
            task.activity.secondsLeft -= 1;
        }
    }

}
