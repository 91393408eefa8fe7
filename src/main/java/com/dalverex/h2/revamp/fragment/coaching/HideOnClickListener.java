/*
 * Click handler whose behaviour is fixed at construction: with flag true a click calls goBack on
 * the detail fragment, with false clicks do nothing.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final CoachingDetailFragment fragment;
    final boolean flag;

    HideOnClickListener(CoachingDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (flag) {
            fragment.goBack();
        }
    }
}
