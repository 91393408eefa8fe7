package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

/**
 * Applies the chosen pulse filter, then redraws its chart.
 */
class BloodPressureFilterListener
    implements ItemSelectedListener
{
    final BloodPressureFragment fragment;

    BloodPressureFilterListener(BloodPressureFragment bloodpressurefragment)
    {
        fragment = bloodpressurefragment;
    }

    @Override
    public void onItemSelected(KeyValue keyvalue)
    {
        // The filter is assigned before loadPulseLineData runs. The label then shows the key, not
        // the value.
        fragment.pulseLineFilter = keyvalue;
        fragment.loadPulseLineData();
        fragment.pulseLineChartFilterText.setText(fragment.pulseLineFilter.getKey());
    }
}
