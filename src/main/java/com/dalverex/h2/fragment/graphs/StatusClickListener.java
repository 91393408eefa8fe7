/*
 * Handles taps on the four high and low areas of a StatusFragment by opening the matching diary
 * from that fragment's model, and logs an analytics tap for every click.
 */
package com.dalverex.h2.fragment.graphs;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class StatusClickListener implements View.OnClickListener {

    final StatusFragment fragment;

    StatusClickListener(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each area id maps to one diary: the highest or lowest reading of the current range, or
        // of the previous one.
        switch (v.getId()) {
        case R.id.high_current_area:
            fragment.openDiaryDetail(fragment.model.getMaxDiary());
            break;
        case R.id.high_last_area:
            fragment.openDiaryDetail(fragment.model.getRecentHighestDiary());
            break;
        case R.id.low_current_area:
            fragment.openDiaryDetail(fragment.model.getLowestDiary());
            break;
        case R.id.low_last_area:
            fragment.openDiaryDetail(fragment.model.getRecentLowestDiary());
            break;
        default:
            break;
        }

        // Logged for every click, including ids that match no case and diaries that turn out to be
        // null.
        Analytics.logEventLegacy(fragment.getActivity(), "Graphs",
                Analytics.userAction, Analytics.tap,
                "average_reading_details", null);
    }

}
