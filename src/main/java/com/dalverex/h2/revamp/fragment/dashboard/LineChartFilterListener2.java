package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class LineChartFilterListener2 implements ItemSelectedListener {

    final BloodPressureFragment fragment;

    LineChartFilterListener2(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue item) {
        // The selection is stored before the pulse summary reloads. The label then shows the
        // chosen key.
        fragment.bpLineFilter = item;
        fragment.loadPulseSummary();

        fragment.bpLineChartFilterText.setText(fragment.bpLineFilter.getKey());
    }

}
