package com.dalverex.h2.adapter.partners.revamp;

import android.os.CountDownTimer;

/**
 * Internal {@link CountDownTimer} subclass used by tracker.
 */
class CountdownTicker extends CountDownTimer {

    /**
     * the owner of this countdown ticker
     */
    final CountdownTracker owner;

    /**
     * Instantiate a new CountDownTimer with the specified time interval and
     * countdown interval in milliseconds.
     *
     * @param millisInFuture    The number of millis in the future from the call to
     *                          {@link #start()} until the countdown is done and
     *                          {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param countdownTracker  the owner
     */
    CountdownTicker(CountdownTracker countdownTracker, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = countdownTracker;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The count is formatted before it is lowered, so the first tick shows the full duration.
        // totalMillis is the live count and drops by 1000 per tick.
        owner.displayText = CountdownTracker.format.format(owner.totalMillis);
        owner.text = owner.displayText;
        owner.totalMillis = owner.totalMillis - 1000;
        owner.notifyListeners(owner.displayText);
    }

    @Override
    public void onFinish() {
        // On finish, listeners get the original text back and the duration is re-parsed, so the
        // next start counts the full time.
        owner.notifyListeners(owner.originalText);
        owner.parseDuration();
    }
}
