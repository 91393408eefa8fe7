/*
 * Stand-in for MPAndroidChart 2.0.x: a bar's entry. Bars here are never stacked, so a bar is a
 * stack of its one value.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    /** The stacked values: the single value of this bar. */
    public float[] getVals() {
        // MPAndroidChart gives null here for an entry built without stacked values.
        return new float[] { getVal() };
    }

    /** Sum of the stacked values below the given stack index. */
    public float getBelowSum(int stackIndex) {
        float sum = 0f;
        float[] vals = getVals();
        for (int i = 0; i < stackIndex && i < vals.length; i++) {
            sum += vals[i];
        }
        return sum;
    }
}
