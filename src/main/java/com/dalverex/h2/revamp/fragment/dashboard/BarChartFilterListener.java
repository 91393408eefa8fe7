/*
 * Stores the chosen meal-comparison filter on the glucose fragment, recomputes the bar data, then
 * shows that filter's key as the filter label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class BarChartFilterListener implements ItemSelectedListener {

    final GlucoseFragment fragment;

    BarChartFilterListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue item) {
        // The label is read back from this field after the reload, so it shows the item just
        // chosen.
        fragment.mealCompareFilter = item;
        // recalculate the distribution
        fragment.loadBarData();
        // update the text
        fragment.barChartFilterText.setText(fragment.mealCompareFilter.getKey());
    }
}
