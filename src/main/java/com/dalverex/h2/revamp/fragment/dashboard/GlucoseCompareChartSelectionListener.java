/*
 * Handles a tap on a point of the glucose compare chart. It packs into a Bundle the tapped
 * position, the meal-compare filter key as title, the highlight flag, the fragment's diaryGroups
 * and the user settings. It then opens a DiaryTableListDialogFragment with that bundle and logs a
 * tap with the partner prefix.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.Serializable;

class GlucoseCompareChartSelectionListener implements OnChartValueSelectedListener {

    final GlucoseFragment fragment;

    GlucoseCompareChartSelectionListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);

        Bundle bundle = new Bundle();
        // The list index runs opposite to the chart x index. With 5 groups, x 0 scrolls to 4 and x
        // 4 scrolls to 0.
        bundle.putInt("SCROLL_INDEX", fragment.diaryGroups.size() - e.getXIndex() - 1);
        bundle.putString("filter_dialog_title", fragment.mealCompareFilter.getKey());
        bundle.putBoolean("highlight_value", true);
        // The cast is checked at run time, so diaryGroups must be a Serializable object or this
        // throws ClassCastException.
        bundle.putSerializable("FILTERED_DIARY", (Serializable)
                fragment.diaryGroups);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);

        fragment.showFilterDialog(
                new DiaryTableListDialogFragment(),
                "filteredDiaryTableListDialog", bundle);

        Analytics.logEventLegacy(fragment.getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("data_compare"), null);
    }

    /**
     * Clearing a selection opens nothing and logs nothing.
     */
    @Override
    public void onNothingSelected() {
    }
}
