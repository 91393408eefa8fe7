/*
 * Stand-in for MPAndroidChart 2.0.x with this app's in-house addition (setBackgorundColor): a y
 * axis. It works out its range from the data, its labels, and keeps its limit lines.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    /** Where the labels go. Labels are always drawn outside the content area. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** The axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mDrawLimitLinesBehindData = false;
    private int mBackgroundColor = 0;
    private float mCustomAxisMin = Float.NaN;
    private float mCustomAxisMax = Float.NaN;
    private boolean mStartAtZero = true;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private int mLabelCount = 6;
    private ValueFormatter mValueFormatter;

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;

    /**
     * The argument is ignored in this stub, unlike MPAndroidChart, which stores the position and
     * also offers INSIDE_CHART.
     */
    public void setPosition(YAxisLabelPosition position) {
        // OUTSIDE_CHART is the only position.
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    /** Fills the content area behind the data and the limit lines' bands with this colour. */
    public void setBackgorundColor(int color) {
        mBackgroundColor = color;
    }

    /** 0 for none. */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** Lets the data decide the maximum again. */
    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    /** Lets the data decide the minimum again. */
    public void resetAxisMinValue() {
        mCustomAxisMin = Float.NaN;
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /** Room below the lowest value, in percent of the range. */
    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Works out the axis range from the lowest and highest value drawn against it. */
    public void calculate(float dataMin, float dataMax) {
        boolean customMin = !Float.isNaN(mCustomAxisMin);
        boolean customMax = !Float.isNaN(mCustomAxisMax);
        float min = customMin ? mCustomAxisMin : dataMin;
        float max = customMax ? mCustomAxisMax : dataMax;
        if (mStartAtZero && !customMin) {
            min = Math.min(0f, min);
        }
        if (mStartAtZero && !customMax) {
            max = Math.max(0f, max);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(max));
        }
        if (!customMin && !(mStartAtZero && min == 0f)) {
            min -= range * mSpacePercentBottom / 100f;
        }
        if (!customMax) {
            max += range * mSpacePercentTop / 100f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
    }

    /** The value of label i of the evenly spaced labels from the axis minimum to its maximum. */
    public float getLabelValue(int i) {
        // Labels here split the range into equal steps from the exact minimum, unlike
        // MPAndroidChart, which rounds the step and starts the labels at a multiple of it.
        return mAxisMinimum + mAxisRange * i / (mLabelCount - 1);
    }

    public String getFormattedLabel(int i) {
        float value = getLabelValue(i);
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : Utils.formatNumber(value);
    }

    /** The longest label text. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mLabelCount; i++) {
            String label = getFormattedLabel(i);
            if (label.length() > longest.length()) {
                longest = label;
            }
        }
        return longest;
    }
}
