/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which no registry serves:
 * one y value at an x index, with an optional data object. Written from this app's calls.
 */
package com.github.mikephil.charting.data;

/**
 * Value and x index are final here; MPAndroidChart's Entry has setVal and setXIndex.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;
    private final Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val: " + mVal;
    }
}
