/*
 * Stand-in for AChartEngine (shortened names as this app calls them): XYMultipleSeriesRenderer,
 * how an x/y chart is drawn: axis ranges and titles, labels, grid, points, and the limits of
 * panning and zooming along x.
 */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

public class d_2 extends b_2 {

    private String mChartTitle = "";
    private String mXTitle = "";
    private String mYTitle = "";
    /**
     * The ranges start at 0 in this stub and are never fitted to the data, while AChartEngine fits
     * ranges that are not set to the series.
     */
    private double mXMin;
    private double mXMax;
    private double mYMin;
    private double mYMax;
    private final Map<Double, String> mXTextLabels = new TreeMap<>();
    private double[] mPanLimits;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    private int mXLabelsColor = Color.LTGRAY;
    private int mYLabelsColor = Color.LTGRAY;
    private int mMarginsColor = 0;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private boolean mShowGrid;
    private float mPointSize = 3f;

    /** Sets the chart title. */
    public void a(String title) {
        mChartTitle = title;
    }

    public String getChartTitle() {
        return mChartTitle;
    }

    /** Sets the x axis title. */
    public void b(String title) {
        mXTitle = title;
    }

    public String getXTitle() {
        return mXTitle;
    }

    /** Sets the y axis title. */
    public void c(String title) {
        mYTitle = title;
    }

    public String getYTitle() {
        return mYTitle;
    }

    /** Sets the lowest x shown. */
    public void a(double min) {
        mXMin = min;
    }

    /** The lowest x shown. */
    public double P() {
        return mXMin;
    }

    /** Sets the highest x shown. */
    public void b(double max) {
        mXMax = max;
    }

    /** The highest x shown. */
    public double Q() {
        return mXMax;
    }

    /** Sets the lowest y shown. */
    public void c(double min) {
        mYMin = min;
    }

    public double getYAxisMin() {
        return mYMin;
    }

    /** Sets the highest y shown. */
    public void d(double max) {
        mYMax = max;
    }

    public double getYAxisMax() {
        return mYMax;
    }

    /** Puts a text label on the x axis at x. */
    public void a(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    /** Sets how far panning may go: x min, x max, y min, y max. */
    public void a(double[] panLimits) {
        mPanLimits = panLimits;
    }

    /** How far panning may go: x min, x max, y min, y max; null for no limit. */
    public double[] Z() {
        return mPanLimits;
    }

    /** Sets whether dragging pans the chart; this stand-in pans along x only. */
    public void a(boolean x, boolean y) {
        // The y flag is ignored here, while AChartEngine pans along y when it is set.
        a(x);
    }

    /** Sets whether pinching zooms the chart; this stand-in zooms along x only. */
    public void b(boolean x, boolean y) {
        i(x);
    }

    /** Sets the alignment of the x labels to their value. */
    public void a(Paint.Align align) {
        mXLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    /** Sets the alignment of the y labels to the axis. */
    public void b(Paint.Align align) {
        mYLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return mYLabelsAlign;
    }

    /** Sets the colour of the x labels. */
    public void z(int color) {
        mXLabelsColor = color;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    /** Sets the colour of the y labels of the y scale (this stand-in has one scale). */
    public void a(int scale, int color) {
        mYLabelsColor = color;
    }

    public int getYLabelsColor() {
        return mYLabelsColor;
    }

    /** Sets the colour of the margins around the plot. */
    public void u(int color) {
        mMarginsColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    /** Sets how many numeric x labels are drawn (0 for only the text labels). */
    public void r(int count) {
        mXLabels = count;
    }

    public int getXLabels() {
        return mXLabels;
    }

    /** Sets how many numeric y labels are drawn. */
    public void t(int count) {
        mYLabels = count;
    }

    public int getYLabels() {
        return mYLabels;
    }

    /** Sets whether grid lines are drawn at the labels. */
    public void d(boolean show) {
        mShowGrid = show;
    }

    public boolean isShowGrid() {
        return mShowGrid;
    }

    /** Sets the size of the points, in pixels. */
    public void d(float size) {
        mPointSize = size;
    }

    public float getPointSize() {
        return mPointSize;
    }

    /** The text size of the axis titles: that of the labels. */
    public float O() {
        // AChartEngine keeps a separate axis title size, set with setAxisTitleTextSize, while this
        // stub reuses the label size.
        return i();
    }
}
