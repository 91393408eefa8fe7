/*
 * Stand-in for AChartEngine (shortened names as this app calls them): PieMapper, which keeps the
 * segments of a drawn pie (index, value, start angle, sweep) and the pie's place.
 */
package org.achartengine.a;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    private final List<float[]> mSegments = new ArrayList<>();
    private int mRadius;
    private int mCenterX;
    private int mCenterY;

    /** Sets the radius and centre of the pie. */
    public void a(int radius, int centerX, int centerY) {
        mRadius = radius;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    /** Whether it holds a segment for each of the count slices. */
    public boolean a(int count) {
        return mSegments.size() == count;
    }

    /** Forgets the segments. */
    public void a() {
        mSegments.clear();
    }

    /** Keeps the segment of the slice. */
    public void a(int index, float value, float startAngle, float angle) {
        mSegments.add(new float[] { index, value, startAngle, angle });
    }
}
