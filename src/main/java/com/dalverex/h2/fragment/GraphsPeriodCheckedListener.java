package com.dalverex.h2.fragment;

import android.widget.RadioGroup;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the period radio buttons to a timeline index and redraws the graph for the current status
 * over that index's day range.
 */
class GraphsPeriodCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final GraphsFragment fragment;

    GraphsPeriodCheckedListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String period = "";
        switch (checkedId) {
            // The four buttons give indexes 0 to 3 with labels 14, 30, 60 and 90. For example,
            // R.id.third sets currentTimeline to 2 and period to "60".
            case R.id.first:
                fragment.currentTimeline = 0;
                period = "14";
                break;
            case R.id.second:
                fragment.currentTimeline = 1;
                period = "30";
                break;
            case R.id.third:
                fragment.currentTimeline = 2;
                period = "60";
                break;
            case R.id.fourth:
                fragment.currentTimeline = 3;
                period = "90";
                break;
        }

        // If checkedId matches no case, currentTimeline keeps its old value and the redraw still
        // runs, while the logged period stays an empty string.
        fragment.refreshGraph(fragment.currentStatus, fragment.dayRanges[fragment.currentTimeline]);
        Map<Integer, String> params = new HashMap<>();
        // Analytics key 1 carries the period label, not the index.
        params.put(1, period);
        Analytics.logEventWithParamsLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction,
                Analytics.tap, "period", null, params);
    }
}
