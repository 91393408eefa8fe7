/*
 * Opens a diary list dialog for the slice of the blood-pressure chart that was tapped, and logs
 * the tap. The entry's x index chooses three things: which of the fragment's diary groups to list,
 * the title suffix and the analytics label. Any other index does nothing. Each handled branch
 * fills a Bundle with a title, the diary list and the user setting, and passes it to the
 * fragment's showFilterDialog.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;

class BloodPressureChartSelectListener implements OnChartValueSelectedListener {
    /**
     * Fragment that supplies the filter key, the grouped diaries, the user setting and the dialog
     * host.
     */
    final BloodPressureFragment fragment;

    BloodPressureChartSelectListener(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        // Logs the selected entry and data set index under the "Activity" tag before anything
        // else.
        Log.i("Activity", (new StringBuilder()).append("Selected: ").append(entry.toString()).append(", dataSet: ").append(i).toString());
        Bundle bundle = new Bundle();
        // Set before the switch so every handled branch carries the blood-pressure adapter type;
        // the default branch returns without using the bundle.
        bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
        // The mapping is not in group order: index 0 uses the first group with the good text, 1
        // uses the third group with the high text, and 2 uses the second group with the low text.
        switch (entry.getXIndex()) {
            default:
                return;

            case 0: // '\0'
                // Title is the filter key, " - ", then the localized label, for example "<key> -
                // <good text>".
                bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.bpPieFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.good_text)).toString());
                // The group list must be Serializable at run time or this cast throws
                // ClassCastException.
                bundle.putSerializable("FILTERED_DIARY", (Serializable) fragment.diaryGroups.getFirstDiaries());
                bundle.putSerializable("USER_SETTING", fragment.userSetting);
                fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                // withPartnerPrefix decorates the event label before it is logged for the
                // blood-pressure dashboard.
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("bp_freq_good"), null);
                return;

            case 1: // '\001'
                bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.bpPieFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.dashboard_high_text)).toString());
                bundle.putSerializable("FILTERED_DIARY", (Serializable) fragment.diaryGroups.getThirdDiaries());
                bundle.putSerializable("USER_SETTING", fragment.userSetting);
                fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("bp_freq_high"), null);
                return;

            case 2: // '\002'
                bundle.putString("filter_dialog_title", (new StringBuilder()).append(fragment.bpPieFilter.getKey()).append(" - ").append(H2Application.getInstance().getString(R.string.dashboard_low_text)).toString());
                bundle.putSerializable("FILTERED_DIARY", (Serializable) fragment.diaryGroups.getSecondDiaries());
                bundle.putSerializable("USER_SETTING", fragment.userSetting);
                fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("bp_freq_low"), null);
                return;
        }
    }

    /**
     * Clearing the selection needs no action, because the dialog is only opened on selection.
     */
    @Override
    public void onNothingSelected() {
    }  
}
