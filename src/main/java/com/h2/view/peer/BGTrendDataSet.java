/*
 * Supplies a line chart data set whose point circles are coloured by how each value compares with
 * the chart view's rangeMin and rangeMax, and whose circle size is a fixed density-scaled value.
 */
package com.h2.view.peer;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;

import com.dalverex.h2.H2Application;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class BGTrendDataSet extends LineDataSet {

    final BGTrendChartCardView chartView;
    /**
     * This is the same list handed to the superclass, so an entryIndex from the chart points to
     * the same entry here.
     */
    private List<Entry> entries;

    BGTrendDataSet(BGTrendChartCardView chartView, List<Entry> entries, String label) {
        super(entries, label);
        this.chartView = chartView;
        this.entries = entries;
    }

    @Override
    public int getCircleColor(int entryIndex) {
        Resources resources = H2Application.getInstance().getResources();
        float value = entries.get(entryIndex).getVal();
        // Both bounds count as normal: with rangeMin 80 and rangeMax 154, the values 80 and 154
        // get the normal colour and 79.9 gets the low one.
        return (value < chartView.rangeMin) ?
                ResourcesCompat.getColor(resources, R.color.low_value_color, null) :
                (value > chartView.rangeMax) ?
                        ResourcesCompat.getColor(resources, R.color.high_value_color, null) :
                        ResourcesCompat.getColor(resources, R.color.normal_value_color, null);
    }

    @Override
    public float getCircleSize() {
        return ResourceUtils.dpToPx(4.5f);
    }
}
