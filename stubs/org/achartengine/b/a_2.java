/*
 * Stand-in for AChartEngine (shortened names as this app calls them): CategorySeries, named values
 * such as the slices of a pie.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final List<String> mCategories = new ArrayList<>();
    private final List<Double> mValues = new ArrayList<>();

    /**
     * The title is dropped in this stub, while AChartEngine's CategorySeries keeps it.
     */
    public a_2(String title) {
    }

    /** Adds a value under its category. */
    public void a(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    /** The number of values. */
    public int a() {
        return mValues.size();
    }

    /** The value at the index. */
    public double a(int index) {
        return mValues.get(index);
    }

    /** The category at the index. */
    public String b(int index) {
        return mCategories.get(index);
    }
}
