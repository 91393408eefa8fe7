/*
 * Applies the value chosen in the profile age picker: the text view and the user model both get
 * it, then a pick event is logged.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.SelectCallback2;

import java.util.HashMap;
import java.util.Map;

class AgePickerListener implements SelectCallback2 {

    final SettingProfileFragment fragment;

    AgePickerListener(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect() {
        int age = fragment.ageDialog.getValue();
        fragment.settingAgeTextView.setText(String.valueOf(age));
        fragment.user.setAge(age);

        // Key 1 carries the age as a string.
        Map map = new HashMap();
        map.put(1, String.valueOf(age));
        fragment.trackEvent("age", Analytics.pick, map);
    }
}
