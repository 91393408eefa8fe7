/*
 * Stand-in for MPAndroidChart 2.0.x: the corners (left, top, right, bottom) of the bars of one
 * data set, as values. Bar i of data set d stands at x = i * (sets + groupSpace) + d +
 * groupSpace / 2 and is one unit wide less its bar space.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarBuffer {

    public final float[] buffer;
    private int mIndex;
    private final float mGroupSpace;
    private final int mDataSetCount;
    private int mDataSetIndex;
    private float mBarSpace;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private boolean mInverted;

    public BarBuffer(int size, float groupSpace, int dataSetCount) {
        buffer = new float[size];
        mGroupSpace = groupSpace;
        mDataSetCount = dataSetCount;
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    public void setBarSpace(float barSpace) {
        mBarSpace = barSpace;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    /** The x value at the centre of the bar of the x index in the data set. */
    public static float barCenter(int xIndex, int dataSetIndex, int dataSetCount, float groupSpace) {
        return xIndex * (dataSetCount + groupSpace) + dataSetIndex + groupSpace / 2f;
    }

    public void feed(List<BarEntry> entries) {
        // Each entry becomes one bar from zero to its value, whereas the library's buffer, once
        // told that the data contains stacks, makes a separate bar segment for each stacked value
        // of an entry.
        mIndex = 0;
        int count = Math.min((int) Math.ceil(entries.size() * mPhaseX), buffer.length / 4);
        float half = 0.5f - mBarSpace / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = entries.get(i);
            float x = barCenter(e.getXIndex(), mDataSetIndex, mDataSetCount, mGroupSpace);
            float y = e.getVal() * mPhaseY;
            float top = Math.max(y, 0f);
            float bottom = Math.min(y, 0f);
            buffer[mIndex++] = x - half;
            buffer[mIndex++] = mInverted ? bottom : top;
            buffer[mIndex++] = x + half;
            buffer[mIndex++] = mInverted ? top : bottom;
        }
    }

    /** Number of floats filled by the last feed. */
    public int size() {
        return mIndex;
    }
}
