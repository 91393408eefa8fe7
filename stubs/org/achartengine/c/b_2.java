/*
 * Stand-in for AChartEngine (shortened names as this app calls them): DefaultRenderer, how a whole
 * chart is drawn: its series renderers, margins, text sizes and colours, and what touches may do.
 */
package org.achartengine.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final List<c_2> mRenderers = new ArrayList<>();
    private int[] mMargins = { 20, 30, 10, 20 };
    private float mLabelsTextSize = 10f;
    private float mLegendTextSize = 12f;
    private int mLabelsColor = Color.LTGRAY;
    private int mAxesColor = Color.LTGRAY;
    private float mScale = 1f;
    private boolean mFitLegend;
    private boolean mAntialiasing = true;
    private boolean mShowLabels = true;
    private boolean mShowAxes = true;
    private boolean mPanEnabled = true;
    private boolean mZoomEnabled = true;
    private boolean mClickEnabled;
    private int mLegendHeight;

    /** Adds the renderer of the next series. */
    public void a(c_2 renderer) {
        mRenderers.add(renderer);
    }

    /** The renderer of the series at the index. */
    public c_2 a(int index) {
        return mRenderers.get(index);
    }

    /** The number of series renderers. */
    public int c() {
        return mRenderers.size();
    }

    /** Sets the margins: top, left, bottom, right, in pixels. */
    public void a(int[] margins) {
        mMargins = margins;
    }

    /** The margins: top, left, bottom, right. */
    public int[] H() {
        return mMargins;
    }

    /** Sets the text size of the labels. */
    public void a(float size) {
        mLabelsTextSize = size;
    }

    /** The text size of the labels. */
    public float i() {
        return mLabelsTextSize;
    }

    /** Sets the text size of the legend. */
    public void b(float size) {
        mLegendTextSize = size;
    }

    /** The text size of the legend. */
    public float v() {
        return mLegendTextSize;
    }

    /** Whether the legend is shown; it always is. */
    public boolean q() {
        // This is fixed to true here, while AChartEngine's legend can be turned off with
        // setShowLegend.
        return true;
    }

    /** Sets whether the legend's height is worked out from its entries. */
    public void e(boolean fit) {
        mFitLegend = fit;
    }

    /** Whether the legend's height is worked out from its entries. */
    public boolean r() {
        return mFitLegend;
    }

    /** Sets the colour of the labels. */
    public void e(int color) {
        mLabelsColor = color;
    }

    /** The colour of the labels. */
    public int h() {
        return mLabelsColor;
    }

    /** Sets the colour of the axes. */
    public void b(int color) {
        mAxesColor = color;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    /** Sets the scale the chart is drawn at. */
    public void c(float scale) {
        mScale = scale;
    }

    /** The scale the chart is drawn at. */
    public float x() {
        return mScale;
    }

    /** Sets whether the chart is drawn anti-aliased. */
    public void g(boolean antialiasing) {
        mAntialiasing = antialiasing;
    }

    /** Whether the chart is drawn anti-aliased. */
    public boolean w() {
        return mAntialiasing;
    }

    /** Sets whether the axis labels are drawn. */
    public void f(boolean show) {
        mShowLabels = show;
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    /** Sets whether the axes are drawn. */
    public void j(boolean show) {
        mShowAxes = show;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    /** Sets whether dragging pans the chart. */
    public void a(boolean enabled) {
        mPanEnabled = enabled;
    }

    public boolean isPanEnabled() {
        return mPanEnabled;
    }

    /** Sets whether pinching zooms the chart. */
    public void i(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return mZoomEnabled;
    }

    /** Sets whether zoom buttons show; this stand-in shows none. */
    public void k(boolean visible) {
    }

    /** Sets whether a tap selects the point under it. */
    public void h(boolean enabled) {
        mClickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }

    /** Sets the height of the legend, in pixels (0 lets the chart decide). */
    public void f(int height) {
        mLegendHeight = height;
    }

    public int getLegendHeight() {
        return mLegendHeight;
    }
}
