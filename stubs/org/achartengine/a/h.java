/*
 * Stand-in for AChartEngine (shortened names as this app calls them): PointStyle, the shape of a
 * chart's points.
 */
package org.achartengine.a;

/**
 * AChartEngine's PointStyle also has X, DIAMOND and POINT.
 */
public enum h {
    CIRCLE, TRIANGLE, SQUARE
}
