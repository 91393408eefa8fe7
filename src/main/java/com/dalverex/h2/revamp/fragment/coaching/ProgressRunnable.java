package com.dalverex.h2.revamp.fragment.coaching;

/**
 * Deferred call of showNetworkErrorDialog with the flag fixed at construction.
 */
class ProgressRunnable implements Runnable {
    final CoachingDetailFragment fragment;
    final boolean flag;

    ProgressRunnable(CoachingDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        fragment.showNetworkErrorDialog(flag);
    }
}
