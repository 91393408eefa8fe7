/*
 * Returns from the custom medication list to the previous screen on a tap. Unlike the other
 * buttons, it logs no analytics.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class CancelMedsClickListener implements View.OnClickListener {
    final CustomMedsFragment fragment;

    CancelMedsClickListener(CustomMedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }

}
