/*
 * Defers a showErrorDialog call as a Runnable: the flag and message resource id captured at
 * construction are passed unchanged each time run executes.
 */
package com.dalverex.h2.revamp.fragment.coaching;

//show the dialog
class CoachingListMessageRunnable implements Runnable {

    final CoachingListFragment fragment;
    final boolean checkFlag;
    final int messageRes;

    CoachingListMessageRunnable(CoachingListFragment fragment, boolean checkFlag, int resId) {
        this.fragment = fragment;
        this.checkFlag = checkFlag;
        this.messageRes = resId;
    }

    @Override
    public void run() {
        fragment.showErrorDialog(checkFlag, messageRes);
    }
}
