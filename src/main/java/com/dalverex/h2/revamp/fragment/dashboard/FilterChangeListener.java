/*
 * Applies a newly picked pie chart filter. It stores the item as fragment.allFilter, the value
 * MealStateFilter reads, then reloads the diaries and shows the item's key as the filter label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class FilterChangeListener implements ItemSelectedListener {

    final GlucoseFragment fragment;

    FilterChangeListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue item) {
        fragment.allFilter = item;
        fragment.loadDiaries();
        fragment.pieChartFilterText.setText(fragment.allFilter.getKey());
    }
}
