/*
 * Closes the daily routine screen by sending the fragment back, with no saving or analytics on
 * this path.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class DailyRoutineCloseClickListener implements View.OnClickListener {
    final DailyRoutineFragment fragment;

    DailyRoutineCloseClickListener(DailyRoutineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
