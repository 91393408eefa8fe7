/*
 * Turns a tap on a pie chart slice into a diary list dialog for that slice's readings, then logs
 * the tap to analytics. Slice x index 0 opens the good diaries, 1 the high diaries and 2 the low
 * diaries from the fragment's statistics, and any other index does nothing. Each dialog title is
 * the pie filter's key, a dash, then the slice's localized name.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;

class PieChartSelectionListener implements OnChartValueSelectedListener
{
    final DashBoardFragment fragment;

    PieChartSelectionListener(DashBoardFragment dashBoardFragment)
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
        DiaryListDialogFragment diaryListDialogFragment;
        // Cases 0 and 1 return after opening their dialog, case 2 breaks out to the low-reading
        // code after the switch, and default returns first so no dialog opens.
        switch (entry.getXIndex())
        {
        default:
            return;

        case 0:
            bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.pieChartFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.good_text)).toString());
            // The cast needs getGoodDiaries to return a Serializable list; the ArrayList
            // DashBoardStats creates qualifies, but a list passed to setGoodDiaries may not.
            bundle.putSerializable("FILTERED_DIARY", (Serializable)fragment.statistics.getGoodDiaries());
            bundle.putSerializable("USER_SETTING", fragment.userSetting);
            diaryListDialogFragment = new DiaryListDialogFragment();
            fragment.showFilterDialog(diaryListDialogFragment, "filteredDiaryListDialog", bundle);
            Analytics.logEventLegacy(fragment.getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap, fragment.prefixPartnerKey("freq_good"), null);
            return;

        case 1:
            // Prints the slice size to standard output, which on Android goes to logcat, before
            // building the dialog.
            System.out.println((new StringBuilder()).append("Activity high count: ").append(fragment.statistics.getHighDiaries().size()).toString());
            bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.pieChartFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.dashboard_high_text)).toString());
            bundle.putSerializable("FILTERED_DIARY", (Serializable)fragment.statistics.getHighDiaries());
            bundle.putSerializable("USER_SETTING", fragment.userSetting);
            diaryListDialogFragment = new DiaryListDialogFragment();
            fragment.showFilterDialog(diaryListDialogFragment, "filteredDiaryListDialog", bundle);
            Analytics.logEventLegacy(fragment.getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap, fragment.prefixPartnerKey("freq_high"), null);
            return;

        case 2:
            System.out.println((new StringBuilder()).append("Activity low count: ").append(fragment.statistics.getLowDiaries().size()).toString());
            break;
        }
        // Reached only from case 2; the title uses dashboard_low_text and the analytics key is
        // built from freq_low.
        bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.pieChartFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.dashboard_low_text)).toString());
        bundle.putSerializable("FILTERED_DIARY", (Serializable)fragment.statistics.getLowDiaries());
        bundle.putSerializable("USER_SETTING", fragment.userSetting);
        diaryListDialogFragment = new DiaryListDialogFragment();
        fragment.showFilterDialog(diaryListDialogFragment, "filteredDiaryListDialog", bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap, fragment.prefixPartnerKey("freq_low"), null);
    }
}
