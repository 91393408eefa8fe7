/*
 * Switches which daily routine time the fragment is editing when one of five rows is tapped. It
 * sets the header title and selectedIndex (0 wake up, 1 breakfast, 2 lunch, 3 dinner, 4 bed) on
 * the shared fragment, then animates the footer.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class DailyRoutineTimeClickListener implements View.OnClickListener {
    final NewEntrySettingDailyRoutineFragment fragment;

    DailyRoutineTimeClickListener(NewEntrySettingDailyRoutineFragment newEntrySettingDailyRoutineFragment) {
        fragment = newEntrySettingDailyRoutineFragment;
    }

    @Override
    public void onClick(View view) {
        // updatePickers runs once before selectedIndex changes and once after, so it sees the
        // previous selection and then the new one.
        fragment.updatePickers();
        switch (view.getId()) {
            case R.id.setting_dr_wake_up:
                fragment.titleView.setText(R.string.dr_wake_up);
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
            // Any other view leaves the title and index unchanged, but both updatePickers calls
            // and the footer animation still run.
            default:
                break;
        }
        fragment.updatePickers();
        fragment.animateFooter(true);
    }
}
