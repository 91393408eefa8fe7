/*
 * When a point on the dashboard line chart is tapped, opens a diary list dialog over the
 * fragment's lowDiaries, titled with the line chart filter's key and highlighting the tapped
 * value, then logs the tap to analytics.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.Serializable;

class LineChartSelectionListener implements OnChartValueSelectedListener
{
    final DashBoardFragment fragment;

    LineChartSelectionListener(DashBoardFragment dashBoardFragment)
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
        // The scroll row is the x index reversed, so size 5 with x index 1 gives row 3; it is set
        // only when the list holds more than one diary, otherwise the bundle carries no
        // SCROLL_INDEX.
        if (fragment.lowDiaries.size() > 1)
        {
            bundle.putInt("SCROLL_INDEX", (fragment.lowDiaries.size() - entry.getXIndex()) - 1);
        }
        bundle.putString("filter_dialog_title", fragment.lineChartFilter.getKey());
        bundle.putBoolean("highlight_value", true);
        bundle.putSerializable("FILTERED_DIARY", (Serializable)fragment.lowDiaries);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);
        DiaryListDialogFragment dialog = new DiaryListDialogFragment();
        fragment.showFilterDialog(dialog, "filteredLineChartListDialog", bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap, fragment.prefixPartnerKey("data_point"), null);
    }
}
