/*
 * Reacts to taps on the glucose distribution chart by opening a diary list dialog for the tapped
 * bucket and logging an analytics tap event. The selected entry's x index picks the bucket: 0
 * good, 1 high, 2 low. Each bucket's diaries come from fragment.statistics, which must be filled
 * before a selection arrives. Every case builds a Bundle with a title, the bucket's diaries and
 * the user setting, then passes it to the fragment's showFilterDialog.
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

class GlucoseChartSelectionListener implements OnChartValueSelectedListener {

    final GlucoseFragment fragment;

    GlucoseChartSelectionListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);
        Bundle arg = new Bundle();
        // Any other x index matches no case, so no dialog opens and nothing is logged.
        switch (e.getXIndex()) {
        case 0:
            // Title example: an all-filter key K gives "K - " followed by the localized good text.
            arg.putString("filter_dialog_title", fragment.allFilter.getKey() + " - "
                    + H2Application.getInstance().getString(R.string.good_text));
            // The list is cast to Serializable to fit the Bundle; GlucoseStatistics starts with
            // ArrayList instances, but a list given through its setters must also be Serializable
            // or the cast throws.
            arg.putSerializable("FILTERED_DIARY", (Serializable) fragment.statistics.getGoodDiaries());
            arg.putSerializable("USER_SETTING", fragment.userSetting);
            fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", arg);
            // The logged event name is whatever withPartnerPrefix derives from freq_good, not the
            // bare string.
            Analytics.logEventLegacy(fragment.getActivity(), Analytics.bgDashboard, Analytics.userAction,
                    Analytics.tap, fragment.withPartnerPrefix("freq_good"), null);
            break;
        case 1:
            System.out.println("Activity high count: " + fragment.statistics.getHighDiaries().size());
            arg.putString("filter_dialog_title", fragment.allFilter.getKey() + " - "
                    + H2Application.getInstance().getString(R.string.dashboard_high_text));
            arg.putSerializable("FILTERED_DIARY", (Serializable) fragment.statistics.getHighDiaries());
            arg.putSerializable("USER_SETTING", fragment.userSetting);
            fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", arg);
            Analytics.logEventLegacy(fragment.getActivity(), Analytics.bgDashboard, Analytics.userAction,
                    Analytics.tap, fragment.withPartnerPrefix("freq_high"), null);
            break;
        case 2:
            System.out.println("Activity low count: " + fragment.statistics.getLowDiaries().size());
            arg.putString("filter_dialog_title", fragment.allFilter.getKey() + " - "
                    + H2Application.getInstance().getString(R.string.dashboard_low_text));
            arg.putSerializable("FILTERED_DIARY", (Serializable) fragment.statistics.getLowDiaries());
            arg.putSerializable("USER_SETTING", fragment.userSetting);
            fragment.showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", arg);
            Analytics.logEventLegacy(fragment.getActivity(), Analytics.bgDashboard, Analytics.userAction,
                    Analytics.tap, fragment.withPartnerPrefix("freq_low"), null);
            break;
        }
    }

    /**
     * Clearing the selection takes no action.
     */
    @Override
    public void onNothingSelected() {
    }

}
