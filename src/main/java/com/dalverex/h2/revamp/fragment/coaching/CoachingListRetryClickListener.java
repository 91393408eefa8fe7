package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

/**
 * The action bar's back button: leaves the list as Back does.
 */
class CoachingListRetryClickListener implements View.OnClickListener {

    final CoachingListFragment fragment;

    CoachingListRetryClickListener(CoachingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
