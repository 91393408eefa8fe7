/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves, under the shortened
 * names this app calls it by: XYSeries, a titled list of (x, y) points.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    /**
     * The scale number is dropped here, while AChartEngine's XYSeries keeps it.
     */
    public e_2(String title, int scaleNumber) {
        mTitle = title;
    }

    /** Adds the point (x, y). */
    public void a(double x, double y) {
        mPoints.add(new double[] { x, y });
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }
}
