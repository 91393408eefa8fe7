/*
 * Click listener whose onClick body is empty, so a tap on its view has no effect.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CoachingDetailFragment fragment;

    NoOpClickListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
