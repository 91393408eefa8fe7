/*
 * Opens the A1c record behind a tapped chart point for editing. The record goes to
 * A1cTrackingActivity as a serializable extra, then a transition is set and the tap is logged.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.revamp.activities.A1cTrackingActivity;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

class A1cChartSelectionListener implements OnChartValueSelectedListener {

  final A1cTrackingFragment fragment;

  A1cChartSelectionListener(A1cTrackingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
    Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);
    // The x index is used directly as the list index, so chartRecords must hold one A1c per x
    // position, in chart order.
    A1c a1c = (A1c) fragment.chartRecords.get(e.getXIndex());
    Bundle bundle = new Bundle();
    bundle.putSerializable("A1C_EDIT", a1c);
    Intent intent = new Intent(fragment.getActivity(), A1cTrackingActivity.class);
    intent.putExtras(bundle);
    fragment.startActivity(intent);
    // The transition override must follow startActivity to apply to that launch.
    fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
    fragment.trackEvent("point", "A1C_Graph");
  }

  @Override
  public void onNothingSelected() {}
}
