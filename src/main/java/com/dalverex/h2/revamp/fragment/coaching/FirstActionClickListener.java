/*
 * Calls goBack on the fragment it was built with, once for each click.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final CoachingDetailFragment fragment;

    FirstActionClickListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
