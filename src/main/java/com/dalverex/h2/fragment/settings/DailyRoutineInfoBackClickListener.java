/*
 * Handles back on the daily routine info screen: the fragment goes back first, then a back-tap
 * analytics event is logged, but only when the fragment has a title.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;

class DailyRoutineInfoBackClickListener implements View.OnClickListener {
    final DailyRoutineInfoFragment fragment;

    DailyRoutineInfoBackClickListener(DailyRoutineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();

        if (fragment.getTitle() != null) {
            Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(),
                    Analytics.userAction, Analytics.tap, "back", null);
        }
    }
}
