/*
 * Logs an analytics event through the fragment when one of six entry fields gains focus. Glucose
 * is logged under bgEntryStart; systolic, diastolic and pulse under bpEntryStart; weight and body
 * fat under weightEntryStart. Each event carries the field's label.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class EntryFieldFocusListener implements View.OnFocusChangeListener {

    final EntryBaseFragment fragment;

    EntryFieldFocusListener(EntryBaseFragment entryBaseFragment) {
        fragment = entryBaseFragment;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // Focus loss is ignored, and an id outside the six cases logs nothing, so a new field
        // needs its own case to be tracked.
        if (flag) {
            switch (view.getId()) {
                case R.id.glucose_value_edit:
                    fragment.logEvent(Analytics.bgEntryStart, Analytics.input, "bg");
                    break;
                case R.id.systolic_value_edit:
                    fragment.logEvent(Analytics.bpEntryStart, Analytics.input, "systolic");
                    break;
                case R.id.diastolic_value_edit:
                    fragment.logEvent(Analytics.bpEntryStart, Analytics.input, "diastolic");
                    break;
                case R.id.pulse_value_edit:
                    fragment.logEvent(Analytics.bpEntryStart, Analytics.input, "pulse");
                    break;
                case R.id.weight_value_edit:
                    fragment.logEvent(Analytics.weightEntryStart, Analytics.input, "weight");
                    break;
                case R.id.body_fat_value_edit:
                    fragment.logEvent(Analytics.weightEntryStart, Analytics.input, "body_fat");
                    break;
            }
        }
    }
}
