/*
 * Click handler that finishes the stored activity only when it was built with checkFlag true; one
 * built with false ignores every click.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.view.View;

class CoachingListFinishClickListener implements View.OnClickListener {

    final CoachingListFragment fragment;
    final boolean checkFlag;
    final Activity activity;

    CoachingListFinishClickListener(CoachingListFragment fragment, boolean checkFlag, Activity activity) {
        this.fragment = fragment;
        this.checkFlag = checkFlag;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is fixed at construction, so a given instance behaves the same way on every
        // click.
        if (checkFlag) {
            activity.finish();
        }
    }
}
