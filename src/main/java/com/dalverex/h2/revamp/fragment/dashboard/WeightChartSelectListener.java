/*
 * Handles a tap on a point of the weight line chart. It opens a diary list dialog over
 * fragment.weightChartDiaries, scrolled to the tapped reading, and logs a tap event.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

class WeightChartSelectListener implements OnChartValueSelectedListener{
	/**
	 * Read at tap time, so the list, filter and user setting are whatever the fragment holds then;
	 * WeightChartTask.onPostExecute replaces the list on each chart rebuild.
	 */
	final WeightFragment fragment;

	WeightChartSelectListener(WeightFragment param) {
		this.fragment = param;
	}
	
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);
        Bundle args = new Bundle();
        // With zero or one diary no SCROLL_INDEX is put. Example with 3 diaries: tapping x index
        // 2, the newest and rightmost point, gives 3 - 2 - 1 = 0, the first position of the
        // newest-first list.
        if (fragment.weightChartDiaries.size() > 1 ){
           // the chart is drawn oldest first, the list newest first
           args.putInt("SCROLL_INDEX", fragment.weightChartDiaries.size() - e.getXIndex() -1) ;
        }
        args.putSerializable("adapter_type", DiaryType.WEIGHT);
        args.putString("filter_dialog_title", fragment.weightLineChartFilter.getKey());
        args.putBoolean("highlight_value", true);
        // The cast needs the list to be Serializable; WeightChartTask stores an ArrayList there.
        args.putSerializable("FILTERED_DIARY", (java.io.Serializable) fragment.weightChartDiaries);
        args.putSerializable("USER_SETTING", fragment.userSetting);
        
        fragment.showDialogFragment(new DiaryListDialogFragment(), "filteredLineChartListDialog", args);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap, fragment.partnerKey("weight_data_point"), null);


    }

    @Override
    public void onNothingSelected() {
    }
	
}
