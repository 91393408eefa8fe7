package com.h2.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Disallows rapid clicking on the target view that triggers {@link #onClick(View)}.
 *
 * {@link #onThrottledClick(View)} will not be called if this view is clicked within 1 second of the previous
 * click.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0L;

    @Override
    public void onClick(View view) {

        long currentTime = SystemClock.elapsedRealtime();

        // The gap must be strictly more than 1000 ms, so a click exactly one second after the
        // previous one is still swallowed.
        if (currentTime - lastClickTime > 1000L) {
            onThrottledClick(view);
        }

        // This is updated even when a click is swallowed, so steady tapping faster than once a
        // second keeps every later tap suppressed.
        lastClickTime = currentTime;
    }


    /**
     * Called only when more than 1 second has passed since the previous click.
     */
    protected abstract void onThrottledClick(View view);
}
