/*
 * Opens the time-picker footer for one routine row: it sets the footer title and selectedIndex for
 * that row, then slides the footer in.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class DailyRoutineMealClickListener implements View.OnClickListener {
    final DailyRoutineFragment fragment;

    DailyRoutineMealClickListener(DailyRoutineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // updatePickers runs both before and after selectedIndex changes.
        fragment.updatePickers();
        switch (v.getId()) {
            case R.id.setting_dr_wake_up:
                fragment.titleView.setText(R.string.dr_wake_up);
                // Index order is wake up 0, breakfast 1, lunch 2, dinner 3 and bed 4.
                fragment.selectedIndex = 0;
                break;
            case R.id.setting_dr_breakfast:
                fragment.titleView.setText(R.string.dr_breakfast);
                fragment.selectedIndex = 1;
                break;
            case R.id.setting_dr_lunch:
                fragment.titleView.setText(R.string.dr_lunch);
                fragment.selectedIndex = 2;
                break;
            case R.id.setting_dr_dinner:
                fragment.titleView.setText(R.string.dr_dinner);
                fragment.selectedIndex = 3;
                break;
            case R.id.setting_dr_bed:
                fragment.titleView.setText(R.string.dr_bed);
                fragment.selectedIndex = 4;
                break;
            // An unknown id leaves the title and selectedIndex as they were, yet the pickers are
            // still refreshed and the footer still opens.
            default:
                break;
        }
        fragment.updatePickers();
        fragment.animateFooter(true);
    }
}
