package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class PieChartFilterListener implements ItemSelectedListener {

    final BloodPressureFragment fragment;

    PieChartFilterListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue item) {
        // The selection is stored before the reload so the reload can see it. The label is set
        // afterwards from the stored key.
        fragment.bpPieFilter = item;
        fragment.loadBloodPressureDiaries();

        fragment.bpPieChartFilterText.setText(fragment.bpPieFilter.getKey());
    }
}
