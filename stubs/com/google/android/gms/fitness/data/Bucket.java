package com.google.android.gms.fitness.data;

import java.util.List;

/**
 * Stand-in for Play services' Bucket: the data sets of one time slice.
 */
public final class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
