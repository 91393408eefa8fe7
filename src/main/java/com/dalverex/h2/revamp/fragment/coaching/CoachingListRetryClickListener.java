package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

/**
 * Click handler that asks the list fragment to reload.
 */
class CoachingListRetryClickListener implements View.OnClickListener {

    final CoachingListFragment fragment;

    CoachingListRetryClickListener(CoachingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reload();
    }
}
