/*
 * Stores the chosen before-meal filter on the glucose fragment, reloads the counts, then sets the
 * line chart's filter label to that filter's key.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

/**
 * Filter listener for filter callback
 */
class LineChartFilterListener implements ItemSelectedListener {

    final GlucoseFragment fragment;

    LineChartFilterListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue item) {
        // The label text is read back from this field after loadCounts, so it shows the item just
        // chosen.
        fragment.beforeMealFilter = item;
        // recalculate the distribution
        fragment.loadCounts();
        // update the text
        fragment.lineChartFilterText.setText(fragment.beforeMealFilter.getKey());
    }

}
