/*
 * Click handler for the alarm time screen's close control; it only asks the fragment to go back.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class AlarmTimeCloseListener implements View.OnClickListener {

    final SettingAlarmTimeFragment fragment;

    AlarmTimeCloseListener(SettingAlarmTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
