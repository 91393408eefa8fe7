/*
 * Opens the full list of blood-pressure diaries when a point on the blood-pressure line chart is
 * tapped. When the list has more than one diary, it also passes a scroll position taken from the
 * tapped x index. It then logs a data-point tap.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.Serializable;

class BloodPressureLineChartListener implements OnChartValueSelectedListener {
    final BloodPressureFragment fragment;

    BloodPressureLineChartListener(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        Log.i("Activity", (new StringBuilder()).append("Selected: ").append(entry.toString()).append(", dataSet: ").append(i).toString());
        Bundle bundle = new Bundle();
        if (fragment.bpDiaries.size() > 1) {
            // Counts the tapped x index back from the end of the list, e.g. with 5 diaries and x
            // index 1 the scroll index is 5 - 1 - 1 = 3. With zero or one diary the key is left
            // out.
            bundle.putInt("SCROLL_INDEX", -1 + fragment.bpDiaries.size() - entry.getXIndex());
        }
        bundle.putString("filter_dialog_title", fragment.bpLineFilter.getKey());
        // Asks the dialog to highlight a value, alongside the scroll position.
        bundle.putBoolean("highlight_value", true);
        bundle.putSerializable("FILTERED_DIARY", (Serializable) fragment.bpDiaries);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);
        bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
        fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredLineChartListDialog", bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("bp_data_point"), null);
    }

    @Override
    public void onNothingSelected() {
    }
}
