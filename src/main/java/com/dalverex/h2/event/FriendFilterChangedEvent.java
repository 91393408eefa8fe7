/*
 * Has the same shape as FilterChangedEvent but is a separate type, so handlers of one never
 * receive the other.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.revamp.model.KeyValue;

/**
 * A dashboard filter changed on a partner's charts.
 */
public class FriendFilterChangedEvent {
    private ChartType chartType;
    private KeyValue filter;

    public FriendFilterChangedEvent(ChartType chartType, KeyValue filter) {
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
