/*
 * Handles a tap on a point of the glucose line chart. It packs into a Bundle the tapped position,
 * the before-meal filter key as title, the highlight flag, chartDiaries and the user settings. It
 * then opens a DiaryListDialogFragment with that bundle and logs a tap with the partner prefix.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.Serializable;

class GlucoseLineChartSelectionListener implements OnChartValueSelectedListener {

    final GlucoseFragment fragment;

    GlucoseLineChartSelectionListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);

        Bundle bundle = new Bundle();
        // With one diary or none, the SCROLL_INDEX key is left out of the bundle. Otherwise x is
        // reversed, so with 3 diaries x 0 maps to 2.
        if (fragment.chartDiaries.size() > 1) {
            bundle.putInt("SCROLL_INDEX", fragment.chartDiaries.size() - e.getXIndex() - 1);
        }
        bundle.putString("filter_dialog_title", fragment.beforeMealFilter.getKey());
        bundle.putBoolean("highlight_value", true);
        // The cast is checked at run time, so chartDiaries must be a Serializable object or this
        // throws ClassCastException.
        bundle.putSerializable("FILTERED_DIARY", (Serializable)
                fragment.chartDiaries);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);

        fragment.showFilterDialog(
                new DiaryListDialogFragment(),
                "filteredLineChartListDialog", bundle);

        Analytics.logEventLegacy(fragment.getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("data_point"), null);
    }

    @Override
    public void onNothingSelected() {
    }
}
