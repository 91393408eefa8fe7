/*
 * Scatter data set whose point colours come from each entry's data object, which must hold an
 * Integer colour; the entry is looked up by its x index.
 */
package com.dalverex.h2.customview;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.List;

public class ColoredScatterDataSet extends ScatterDataSet {

    public ColoredScatterDataSet(List<Entry> yValues, String label) {
        super(yValues, label);
    }

    @Override
    public int getColor(int index) {
        return (Integer) getEntryForXIndex(index).getData();
    }
}
