/*
 * Closes the daily routine settings screen by calling goBack on the fragment it was built with,
 * whatever view was clicked.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DailyRoutineDoneClickListener implements View.OnClickListener {
    final NewEntrySettingDailyRoutineFragment fragment;

    DailyRoutineDoneClickListener(NewEntrySettingDailyRoutineFragment newEntrySettingDailyRoutineFragment) {
        fragment = newEntrySettingDailyRoutineFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
