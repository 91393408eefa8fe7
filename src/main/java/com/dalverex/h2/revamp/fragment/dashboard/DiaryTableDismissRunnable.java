/*
 * Wraps DiaryTableListDialogFragment.dismiss() in a Runnable so the dismissal can be posted or
 * scheduled instead of called at once.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

class DiaryTableDismissRunnable implements Runnable {
    final DiaryTableListDialogFragment fragment;

    DiaryTableDismissRunnable(DiaryTableListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
