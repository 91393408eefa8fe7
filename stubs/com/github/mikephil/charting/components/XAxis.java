/*
 * Stand-in for MPAndroidChart 2.0.x: the x axis, labelled with the data's x values below the
 * chart.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    /** Only every n-th label is drawn; set when the chart is drawn. */
    public int mAxisLabelModulus = 1;

    private List<String> mValues = new ArrayList<>();
    private int mLabelsToSkip = -1;
    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping = false;

    /** Where the labels go. Labels are always drawn below the chart. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The argument is ignored here; in MPAndroidChart it picks where the labels go, and the
     * default there is TOP, not below the chart.
     */
    public void setPosition(XAxisPosition position) {
        // BOTTOM is the only position.
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }

    /** Draws every (count + 1)-th label; without it the chart leaves out labels that would overlap. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    /** -1 while the chart decides. */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    /** Free space between two labels, in characters. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** The longest line of all labels. */
    public String getLongestLabel() {
        String longest = "";
        for (String value : mValues) {
            for (String line : value.split("\n")) {
                if (line.length() > longest.length()) {
                    longest = line;
                }
            }
        }
        return longest;
    }
}
