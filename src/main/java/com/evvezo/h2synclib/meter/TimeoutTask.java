package com.evvezo.h2synclib.meter;

/**
 * Defines the runnable task for timeout checks
 */

class TimeoutTask implements Runnable {
    final AccuChekCompactPlus This;

    TimeoutTask(AccuChekCompactPlus This) {
        this.This = This;
    }

    /**
     * Removes any still-queued readTask first, and does nothing once the owner is closed.
     */
    @Override
    public void run() {
        This.timeoutHandler.removeCallbacks(This.readTask);
        // kill read command if not responded
        if (This.closed)
            return;
        This.onRecordResponse(); // read timeout
    }
}
