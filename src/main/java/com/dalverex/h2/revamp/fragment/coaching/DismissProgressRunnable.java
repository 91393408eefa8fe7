/*
 * Runnable that, when run, dismisses the detail fragment's whyNotPurchaseDialog and does nothing
 * else.
 */
package com.dalverex.h2.revamp.fragment.coaching;

class DismissProgressRunnable implements Runnable {
    final CoachingDetailFragment fragment;

    DismissProgressRunnable(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.whyNotPurchaseDialog.dismiss();
    }
}
