package com.google.android.gms.fitness.data;

import java.util.List;

/**
 * Stand-in for Play services' DataSet: a list of data points.
 */
public final class DataSet {

    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
