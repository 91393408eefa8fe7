/*
 * Posted task that dismisses the profile screen's prompt dialog. It does nothing if the activity
 * is finishing or no dialog is set.
 */
package com.h2.activity;

class PeerProfileDismissRunnable implements Runnable {
    final PeerProfileActivity activity;

    PeerProfileDismissRunnable(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this == null || activity.isFinishing() || activity.promptDialog == null) {
            return;
        }

        activity.promptDialog.dismiss();
    }
}
