/*
 * Applies an option picked from a profile question dialog. The type code given at construction
 * selects the field: 1 for gender, 3 for diabetes type, 4 for diagnosis duration; the option's
 * display name goes to the text view, and its value to the user model and the event.
 */
package com.dalverex.h2.fragment.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.model.interactiveform.Question;

import java.util.HashMap;
import java.util.Map;

class ProfileOptionClickListener implements AdapterView.OnItemClickListener {

    final SettingProfileFragment fragment;
    final Question question;
    final int type;
    final Dialog dialog;

    ProfileOptionClickListener(SettingProfileFragment fragment, Question question, int type, Dialog dialog) {
        this.fragment = fragment;
        this.question = question;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the question's option list, so the dialog's list must show those
        // options in the same order.
        Option option = question.getOptions().get(position);
        String desc = option.getDisplayName();
        String value = option.getValue();

        Map map = new HashMap();

        // Any other type code, such as 2, updates nothing but the dialog still closes.
        switch (type) {
            case 1:
                fragment.settingGenderTextView.setText(desc);
                fragment.user.setGender(value);
                map.put(1, value);
                fragment.trackEvent("gender", Analytics.pick, map);
                break;
            case 3:
                fragment.settingDiabetesTypeTextView.setText(desc);
                fragment.user.setDiabetesType(value);
                map.put(1, value);
                fragment.trackEvent("diabetes_type", Analytics.pick, map);
                break;
            case 4:
                fragment.settingDiagnosedLengthTextView.setText(desc);
                fragment.user.setDiabetesDuration(value);
                map.put(1, value);
                fragment.trackEvent("diagnosis_duration", Analytics.pick, map);
                break;
        }

        // Runs for every type code, so the dialog always closes after a pick.
        dialog.dismiss();
    }
}
