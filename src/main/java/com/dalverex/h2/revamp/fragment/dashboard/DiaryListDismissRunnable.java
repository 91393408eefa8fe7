/*
 * Wraps DiaryListDialogFragment.dismiss() in a Runnable so the dismissal can be posted or
 * scheduled instead of called at once.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

class DiaryListDismissRunnable implements Runnable {
    final DiaryListDialogFragment fragment;

    DiaryListDismissRunnable(DiaryListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
