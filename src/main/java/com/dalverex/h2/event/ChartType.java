/*
 * Scope of a filter change, from the whole dashboard period down to a single chart.
 */
package com.dalverex.h2.event;

/**
 * The dashboard part a filter belongs to: the whole period or one chart.
 */
public enum ChartType {
    ALL,
    PIE_CHART,
    LINE_CHART,
    BAR_CHART
}
