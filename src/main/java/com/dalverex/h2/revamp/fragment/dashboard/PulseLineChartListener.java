/*
 * Opens the list of filtered pulse diaries when a point on the pulse line chart is tapped. When
 * there is more than one diary, it passes a scroll position taken from the tapped point. It then
 * logs a pulse data-point tap.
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

class PulseLineChartListener implements OnChartValueSelectedListener {
    final BloodPressureFragment fragment;

    PulseLineChartListener(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        Log.i("Activity", (new StringBuilder()).append("Selected: ").append(entry.toString()).append(", dataSet: ").append(i).toString());
        Bundle bundle = new Bundle();
        // PulseChartLoader plots the list in reverse, so x index 0 is the last diary. With 4
        // diaries, a tap at x 0 gives scroll index 4 - 1 - 0 = 3.
        if (fragment.pulseDiaries.size() > 1) {
            bundle.putInt("SCROLL_INDEX", -1 + fragment.pulseDiaries.size() - entry.getXIndex());
        }
        bundle.putString("filter_dialog_title", fragment.bpLineFilter.getKey());
        bundle.putBoolean("highlight_value", true);
        bundle.putSerializable("FILTERED_DIARY", (Serializable) fragment.pulseDiaries);
        bundle.putSerializable("USER_SETTING", fragment.userSetting);
        // Tells the dialog to list pulse values rather than blood-pressure values.
        bundle.putSerializable("adapter_type", DiaryType.PULSE);
        fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredLineChartListDialog", bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, fragment.withPartnerPrefix("pulse_data_point"), null);
    }

    @Override
    public void onNothingSelected() {
    }
}
