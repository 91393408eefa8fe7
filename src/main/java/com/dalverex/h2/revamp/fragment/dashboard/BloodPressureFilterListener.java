/*
 * Reacts to a pick in an item chooser by storing it as the blood-pressure fragment's pulse line
 * filter, reloading that chart and labelling it with the pick's key.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class BloodPressureFilterListener
    implements ItemSelectedListener
{
    final BloodPressureFragment fragment;

    BloodPressureFilterListener(BloodPressureFragment bloodPressureFragment)
    {
        fragment = bloodPressureFragment;
    }

    @Override
    public void onItemSelected(KeyValue keyValue)
    {
        // Stored before the reload so loadPulseLineData reads the new filter.
        fragment.pulseLineFilter = keyValue;
        fragment.loadPulseLineData();
        fragment.pulseLineChartFilterText.setText(fragment.pulseLineFilter.getKey());
    }
}
