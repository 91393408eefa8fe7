/*
 * When a pulse summary filter is picked, stores it on the blood pressure fragment, reloads the
 * summary and then shows the picked entry's key as the filter text; the field is set before
 * loadBpSummary is called.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class PulseSummaryCallback implements ItemSelectedListener {

    final BloodPressureFragment fragment;

    PulseSummaryCallback(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(KeyValue value) {
        fragment.pulseSummaryFilter = value;
        fragment.loadBpSummary();
        fragment.pulseSummaryFilterText
                .setText(fragment.pulseSummaryFilter.getKey());
    }

}
