/*
 * Closes the period screen by going back, without saving or logging anything.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PeriodCloseClickListener implements View.OnClickListener {
    final PeriodFragment fragment;

    PeriodCloseClickListener(PeriodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
