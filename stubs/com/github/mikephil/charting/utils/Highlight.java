/*
 * Stand-in for MPAndroidChart 2.0.x: names a selected entry by its x index and data set (and
 * the stack index of a bar, -1 for none).
 */
package com.github.mikephil.charting.utils;

public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this(xIndex, dataSetIndex, -1);
    }

    public Highlight(int xIndex, int dataSetIndex, int stackIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

}
