/*
 * Stand-in for MPAndroidChart 2.0.x: the slices of a pie.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float mShift = 12f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** How far a selected slice moves out of the pie, in dp. */
    public void setSelectionShift(float shift) {
        mShift = shift;
    }

    /** The selection shift in pixels. */
    public float getSelectionShift() {
        return Utils.convertDpToPixel(mShift);
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }
}
