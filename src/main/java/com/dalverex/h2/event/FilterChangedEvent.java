/*
 * Names the chart scope a filter applies to and the chosen filter value; both are fixed at
 * construction.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.revamp.model.KeyValue;

/**
 * A dashboard filter changed on the user's own charts.
 */
public class FilterChangedEvent {
    private ChartType chartType;
    private KeyValue filter;

    public FilterChangedEvent(ChartType chartType, KeyValue filter) {
        this.chartType = chartType;
        this.filter = filter;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public KeyValue getFilter() {
        return filter;
    }
}
