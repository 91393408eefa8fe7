/*
 * Stand-in for MPAndroidChart 2.0.x: scatter points with their shape and size.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {

    private ScatterShape mScatterShape = ScatterShape.SQUARE;
    private float mShapeSize = 15f;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShape(ScatterShape shape) {
        mScatterShape = shape;
    }

    public ScatterShape getScatterShape() {
        return mScatterShape;
    }

    /** Shape size in dp. */
    public void setScatterShapeSize(float size) {
        mShapeSize = size;
    }

    /** Shape size in pixels. */
    public float getScatterShapeSize() {
        return Utils.convertDpToPixel(mShapeSize);
    }
}
