/*
 * When a bar in the compare chart is tapped, opens a table dialog over the fragment's chart
 * entries, scrolled to and highlighting that bar, then logs the tap to analytics.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.Serializable;

class CompareChartSelectionListener implements OnChartValueSelectedListener
{
    final DashBoardFragment fragment;

    CompareChartSelectionListener(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public void onNothingSelected()
    {
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight)
    {
        Log.i("Activity", (new StringBuilder()).append("Selected: ").append(entry.toString()).append(", dataSet: ").append(i).toString());
        Bundle bundle = new Bundle();
        // The dialog's row order is the reverse of the chart's x order: with 10 entries, x index 0
        // maps to row 9 and x index 9 maps to row 0.
        bundle.putInt("SCROLL_INDEX", (fragment.chartEntries.size() - entry.getXIndex()) - 1);
        bundle.putString("filter_dialog_title", fragment.barChartFilter.getKey());
        bundle.putBoolean("highlight_value", true);
        // The cast throws ClassCastException unless chartEntries is a Serializable list such as
        // ArrayList.
        bundle.putSerializable("FILTERED_DIARY", (Serializable)fragment.chartEntries);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);
        DiaryTableListDialogFragment dialog = new DiaryTableListDialogFragment();
        fragment.showFilterDialog(dialog, "filteredDiaryTableListDialog", bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap, fragment.prefixPartnerKey("data_compare"), null);
    }
}
