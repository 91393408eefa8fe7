/*
 * Stand-in for AChartEngine (shortened names as this app calls them): XYMultipleSeriesDataset,
 * the series of an x/y chart.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    private final List<e_2> mSeries = new ArrayList<>();

    /** Adds a series. */
    public void a(e_2 series) {
        mSeries.add(series);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public e_2 getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
