package com.dalverex.h2.fragment;

import android.widget.RadioGroup;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the meal-status radio buttons to a status index and redraws the graph for that status over
 * the current timeline's day range.
 */
class GraphsStatusCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final GraphsFragment fragment;

    GraphsStatusCheckedListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String status = "";
        switch (checkedId) {
            // The four buttons give indexes 0 to 3, labelled All, Before Meal, After Meal and
            // Bedtime. For example, R.id.status_after_meal sets currentStatus to 2.
            case R.id.status_all:
                fragment.currentStatus = 0;
                status = "All";
                break;
            case R.id.status_before_meal:
                fragment.currentStatus = 1;
                status = "Before Meal";
                break;
            case R.id.status_after_meal:
                fragment.currentStatus = 2;
                status = "After Meal";
                break;
            case R.id.status_bedtime:
                fragment.currentStatus = 3;
                status = "Bedtime";
                break;
        }

        // If checkedId matches no case, currentStatus keeps its old value and the redraw still
        // runs, while the logged label stays an empty string.
        fragment.refreshGraph(fragment.currentStatus, fragment.dayRanges[fragment.currentTimeline]);
        Map<Integer, String> params = new HashMap<>();
        // Analytics key 1 carries the status label, not the index.
        params.put(1, status);
        Analytics.logEventWithParamsLegacy(fragment.getActivity(), fragment.getTitle(),
                Analytics.userAction, Analytics.tap, "time_of_day", null, params);
    }
}
